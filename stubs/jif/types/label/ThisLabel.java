// Part of the stand-in for the Jif compiler: the label of the receiver, bounded above by {}.
package jif.types.label;

import polyglot.util.Position;

public class ThisLabel extends Label {
    public ThisLabel(Position position) {
        super(position, "label of this");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThisLabel;
    }

    @Override
    public int hashCode() {
        return ThisLabel.class.hashCode();
    }

    @Override
    public String toString() {
        return "this";
    }
}
