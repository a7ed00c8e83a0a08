// Part of the stand-in for the Jif compiler: replaces labels inside a label (see Label.subst).
package jif.types;

import jif.types.label.Label;

import polyglot.types.SemanticException;

public abstract class LabelSubstitution {
    public abstract Label substLabel(Label L) throws SemanticException;
}
