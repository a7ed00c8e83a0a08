// Part of the stand-in for the Jif compiler: a fault of the compiler itself.
package polyglot.util;

public class InternalCompilerError extends RuntimeException {
    public InternalCompilerError(String message) {
        super(message);
    }

    public InternalCompilerError(Throwable cause) {
        super(cause);
    }
}
