// Part of the stand-in for the Jif compiler: goals are equal when they are of the same kind for the same job.
package polyglot.frontend.goals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import polyglot.frontend.Job;
import polyglot.frontend.Scheduler;

public abstract class AbstractGoal implements Goal {
    protected Job job;
    protected boolean reached;

    public AbstractGoal(Job job) {
        this.job = job;
    }

    public Job job() {
        return job;
    }

    public Collection<Goal> prerequisiteGoals(Scheduler scheduler) {
        return new ArrayList<>();
    }

    public boolean hasBeenReached() {
        return reached;
    }

    public void markReached() {
        reached = true;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((AbstractGoal) o).job == job;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), System.identityHashCode(job));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + job + ")";
    }
}
