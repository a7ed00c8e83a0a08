// Part of the stand-in for the Jif compiler: the work that reaches a goal.
package polyglot.frontend;

public interface Pass {
    /** @return false when the goal is not reached. */
    boolean run();
}
