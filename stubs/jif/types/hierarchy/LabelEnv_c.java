// Part of the stand-in for the Jif compiler: the label env; the subset makes no assertions, so only the label rules decide.
package jif.types.hierarchy;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import jif.types.JifTypeSystem;
import jif.types.LabelLeAssertion_c;
import jif.types.Solver;
import jif.types.label.AccessPath;
import jif.types.label.ArgLabel;
import jif.types.label.Label;

public abstract class LabelEnv_c implements LabelEnv {
    protected JifTypeSystem ts;
    protected PrincipalHierarchy ph;
    protected LinkedList<LabelLeAssertion_c> labelAssertions;
    protected String displayLabelAssertions;
    protected boolean hasVariables;
    protected boolean useCache;
    protected LinkedHashMap<AccessPath, AccessPath> accessPathEquivReps;
    protected LabelEnv_c parent;
    protected Solver solver;

    public LabelEnv_c(JifTypeSystem ts, boolean useCache) {
        this(ts, new PrincipalHierarchy(), new LinkedList<>(), "", false, useCache, new LinkedHashMap<>(), null);
    }

    protected LabelEnv_c(JifTypeSystem ts, PrincipalHierarchy ph, LinkedList<LabelLeAssertion_c> labelAssertions,
            String displayLabelAssertions, boolean hasVariables, boolean useCache,
            LinkedHashMap<AccessPath, AccessPath> accessPathEquivReps, LabelEnv_c parent) {
        this.ts = ts;
        this.ph = ph;
        this.labelAssertions = labelAssertions;
        this.displayLabelAssertions = displayLabelAssertions;
        this.hasVariables = hasVariables;
        this.useCache = useCache;
        this.accessPathEquivReps = accessPathEquivReps;
        this.parent = parent;
    }

    /** Each owner of L is an owner of R; each parameter of L is in R or has an upper bound at most R. */
    public boolean leq(Label L, Label R) {
        if (!R.owners().containsAll(L.owners())) {
            return false;
        }
        for (Label part : L.parts()) {
            if (part instanceof ArgLabel && !R.parts().contains(part) && !leq(((ArgLabel) part).upperBound(), R)) {
                return false;
            }
        }
        return true;
    }

    public Label triggerTransforms(Label L) {
        return L;
    }

    public abstract LabelEnv_c copy();

    @Override
    public String toString() {
        return "[" + displayLabelAssertions + "]";
    }
}
