package seltato.types.hierarchy;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import jif.types.JifTypeSystem;
import jif.types.LabelLeAssertion_c;
import jif.types.Solver;
import jif.types.hierarchy.LabelEnv_c;
import jif.types.hierarchy.PrincipalHierarchy;
import jif.types.label.AccessPath;

/**
 * These LabelEnvs can be modified directly by changing the
 * solver and assumption constraints of the env
 */
public class SeltatoLabelEnv_c extends LabelEnv_c {

    public SeltatoLabelEnv_c(JifTypeSystem ts, boolean useCache) {
        super(ts, useCache);
    }
    
    /**
     * Call LabelEnv_c constructor
     * @param copy
     * @param labelAssertions
     * @param displayLabelAssertions
     * @param useCache
     * @param accessPathEquivReps
     */
    protected SeltatoLabelEnv_c(JifTypeSystem ts, PrincipalHierarchy copy,
            LinkedList<LabelLeAssertion_c> labelAssertions,
            String displayLabelAssertions, boolean hasVariables, boolean useCache,
            LinkedHashMap<AccessPath, AccessPath> accessPathEquivReps, SeltatoLabelEnv_c parent) {
        super(ts, copy, labelAssertions, displayLabelAssertions, hasVariables, useCache, accessPathEquivReps, parent);
    }

    
    /**
     * Allows the solver of an existing env to be swapped after it is built.
     */
    public void setSolver(Solver s) {
        this.solver = s;
    }
    
    /**
     * The override keeps copies as SeltatoLabelEnv_c, so setSolver stays available on them. The
     * assertion list and access-path map are new containers, so adding to the copy leaves this
     * env's containers unchanged. This env is passed as the copy's parent.
     */
    @Override 
    public LabelEnv_c copy() {
        return new SeltatoLabelEnv_c(ts, ph.copy(), new LinkedList<LabelLeAssertion_c>(labelAssertions),
                displayLabelAssertions.toString(), hasVariables, useCache, new LinkedHashMap<AccessPath, AccessPath>(accessPathEquivReps), this);
    }
}
