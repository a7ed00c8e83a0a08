// Part of the stand-in for the Jif compiler: where a compile puts its errors.
package polyglot.util;

public abstract class ErrorQueue {
    protected int errorCount;

    public void enqueue(int kind, String message, Position position) {
        enqueue(new ErrorInfo(kind, message, position));
    }

    public void enqueue(ErrorInfo e) {
        errorCount++;
        displayError(e);
    }

    public abstract void displayError(ErrorInfo e);

    public int errorCount() {
        return errorCount;
    }
}
