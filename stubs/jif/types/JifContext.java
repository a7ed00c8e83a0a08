// Part of the stand-in for the Jif compiler: what the label checker knows at a point of the program.
package jif.types;

import jif.types.hierarchy.LabelEnv;
import jif.types.label.Label;
import jif.visit.LabelChecker;

import polyglot.types.Context;

public interface JifContext extends Context {
    Label pc();

    void setPc(Label pc, LabelChecker lc);

    void setCurrentCodePCBound(Label bound);

    LabelEnv labelEnv();

    /** @return a copy of this context, with a copy of its label env, for an inner scope. */
    JifContext push();

    /** Puts a field, parameter or local in scope with its label. */
    void declare(String name, Label label);

    Label labelOf(String name);
}
