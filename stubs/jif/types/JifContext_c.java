// Part of the stand-in for the Jif compiler: the pc, the label env and the labels of the names in scope.
package jif.types;

import java.util.HashMap;
import java.util.Map;

import jif.types.hierarchy.LabelEnv;
import jif.types.label.Label;
import jif.visit.LabelChecker;

import polyglot.types.TypeSystem;
import polyglot.util.InternalCompilerError;

public class JifContext_c implements JifContext, Cloneable {
    protected JifTypeSystem ts;
    protected TypeSystem jlts;
    protected Label pc;
    protected Label currentCodePCBound;
    protected LabelEnv env;
    protected Map<String, Label> labels = new HashMap<>();

    public JifContext_c(JifTypeSystem ts, TypeSystem jlts) {
        this.ts = ts;
        this.jlts = jlts;
        this.pc = ts.bottomLabel();
        this.env = ts.createLabelEnv();
    }

    public Label pc() {
        return pc;
    }

    public void setPc(Label pc, LabelChecker lc) {
        this.pc = pc;
    }

    public void setCurrentCodePCBound(Label bound) {
        this.currentCodePCBound = bound;
    }

    public LabelEnv labelEnv() {
        return env;
    }

    public JifContext push() {
        try {
            JifContext_c c = (JifContext_c) clone();
            c.env = env.copy();
            c.labels = new HashMap<>(labels);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new InternalCompilerError(e);
        }
    }

    public void declare(String name, Label label) {
        labels.put(name, label);
    }

    public Label labelOf(String name) {
        return labels.get(name);
    }
}
