// Part of the stand-in for the Jif compiler: a pass that knows its goal.
package polyglot.frontend;

import polyglot.frontend.goals.Goal;

public abstract class AbstractPass implements Pass {
    protected Goal goal;

    public AbstractPass(Goal goal) {
        this.goal = goal;
    }
}
