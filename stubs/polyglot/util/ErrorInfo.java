// Part of the stand-in for the Jif compiler: one error of a compile.
package polyglot.util;

public class ErrorInfo {
    public static final int SYNTAX_ERROR = 1;
    public static final int SEMANTIC_ERROR = 2;

    protected int kind;
    protected String message;
    protected Position position;

    public ErrorInfo(int kind, String message, Position position) {
        this.kind = kind;
        this.message = message;
        this.position = position;
    }

    @Override
    public String toString() {
        return position + ": " + message;
    }
}
