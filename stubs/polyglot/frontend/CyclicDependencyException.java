// Part of the stand-in for the Jif compiler: a goal would come to depend on itself.
package polyglot.frontend;

public class CyclicDependencyException extends Exception {
    public CyclicDependencyException(String message) {
        super(message);
    }
}
