// Part of the stand-in for the Jif compiler: a label variable, distinct from every other.
package jif.types.label;

import polyglot.util.Position;

public class VarLabel extends Label {
    protected String name;

    public VarLabel(Position position, String name, String description) {
        super(position, description);
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
