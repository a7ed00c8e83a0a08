// Part of the stand-in for the Jif compiler: the scheduler with Jif's label-checking goal.
package jif;

import java.util.Collection;
import java.util.List;

import polyglot.frontend.Job;
import polyglot.frontend.Pass;
import polyglot.frontend.Scheduler;
import polyglot.frontend.goals.AbstractGoal;
import polyglot.frontend.goals.Goal;
import polyglot.types.SemanticException;
import polyglot.util.ErrorInfo;

public class JifScheduler extends Scheduler {
    /** The stand-in writes no output, so jlext has no goals here. */
    public JifScheduler(ExtensionInfo extInfo, OutputExtensionInfo jlext) {
        super(extInfo);
    }

    public Goal LabelsChecked(Job job) {
        return internGoal(new LabelsChecked(job));
    }

    /** Label-checks the job's AST. */
    public static class LabelsChecked extends AbstractGoal {
        public LabelsChecked(Job job) {
            super(job);
        }

        public Pass createPass(polyglot.frontend.ExtensionInfo extInfo) {
            return () -> {
                try {
                    ((ExtensionInfo) extInfo).createLabelChecker(job, true, false, true).labelCheck(job.ast());
                } catch (SemanticException e) {
                    job.compiler().errorQueue().enqueue(ErrorInfo.SEMANTIC_ERROR, e.getMessage(), e.position());
                }
                return true;
            };
        }

        public Collection<Goal> prerequisiteGoals(polyglot.frontend.Scheduler scheduler) {
            return List.of(scheduler.TypeChecked(job));
        }
    }
}
