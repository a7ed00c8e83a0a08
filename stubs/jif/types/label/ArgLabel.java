// Part of the stand-in for the Jif compiler: the label of a method's parameter, bounded above by its written label.
package jif.types.label;

import java.util.Objects;

import polyglot.util.Position;

public class ArgLabel extends Label {
    protected String name;
    protected Label upperBound;

    public ArgLabel(Position position, String name, Label upperBound) {
        super(position, "label of parameter " + name);
        this.name = name;
        this.upperBound = upperBound;
    }

    public String name() {
        return name;
    }

    public Label upperBound() {
        return upperBound;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ArgLabel && name.equals(((ArgLabel) o).name) && upperBound.equals(((ArgLabel) o).upperBound);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, upperBound);
    }

    @Override
    public String toString() {
        return name;
    }
}
