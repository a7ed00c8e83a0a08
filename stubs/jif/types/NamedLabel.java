// Part of the stand-in for the Jif compiler: a label with a name that says where it comes from.
package jif.types;

import jif.types.label.Label;

public class NamedLabel {
    protected String name;
    protected Label label;

    public NamedLabel(String name, Label label) {
        this.name = name;
        this.label = label;
    }

    public String name() {
        return name;
    }

    public Label label() {
        return label;
    }
}
