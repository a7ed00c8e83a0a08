// Part of the stand-in for the Jif compiler: decides whether one label is at most another.
package jif.types.hierarchy;

import jif.types.label.Label;

public interface LabelEnv {
    /** Variables count as bottom: callers substitute them first. */
    boolean leq(Label L, Label R);

    Label triggerTransforms(Label L);

    LabelEnv copy();
}
