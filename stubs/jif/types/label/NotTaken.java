// Part of the stand-in for the Jif compiler: the pc of a path that is not taken; the subset makes none.
package jif.types.label;

import polyglot.util.Position;

public class NotTaken extends Label {
    public NotTaken(Position position) {
        super(position, "not taken");
    }

    @Override
    public String toString() {
        return "NotTaken";
    }
}
