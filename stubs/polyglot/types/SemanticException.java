// Part of the stand-in for the Jif compiler: an error in the program being compiled.
package polyglot.types;

import polyglot.util.Position;

public class SemanticException extends Exception {
    protected Position position;

    public SemanticException(String message, Position position) {
        super(message);
        this.position = position;
    }

    public Position position() {
        return position;
    }
}
