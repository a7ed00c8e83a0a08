// Part of the stand-in for the Jif compiler: a stage of a job that the scheduler reaches.
package polyglot.frontend.goals;

import java.util.Collection;

import polyglot.frontend.ExtensionInfo;
import polyglot.frontend.Job;
import polyglot.frontend.Pass;
import polyglot.frontend.Scheduler;

public interface Goal {
    Job job();

    Pass createPass(ExtensionInfo extInfo);

    /** The goals to reach before this one. */
    Collection<Goal> prerequisiteGoals(Scheduler scheduler);

    boolean hasBeenReached();

    void markReached();
}
