package seltato.frontend;

import java.util.Collection;
import java.util.LinkedList;

import polyglot.frontend.ExtensionInfo;
import polyglot.frontend.Job;
import polyglot.frontend.Pass;
import polyglot.frontend.Scheduler;
import polyglot.frontend.goals.AbstractGoal;

/**
 * This Goal is added to all Jobs in <tt>ExtensionInfo.getCompileGoal</tt>.
 * It depends on the Disambiguated goal and saves the AST before type checking. */
public class SaveJifASTGoal extends AbstractGoal {
	/**
	 * ExtensionInfo.getCompileGoal creates one per job and makes TypeChecked depend on it.
	 */
	public SaveJifASTGoal(Job job) {
		super(job);
	}
	
	@Override
    public Pass createPass(ExtensionInfo info) {
	    // The cast requires the running extension to be seltato.ExtensionInfo.
	    return new SaveJifASTPass(this, (seltato.ExtensionInfo) info);
    }
    
	@SuppressWarnings("unchecked")
	@Override
    public Collection prerequisiteGoals(Scheduler scheduler) {
	    // Only disambiguation is required, so the saved AST has no type-checking results yet.
	    Collection prerequisiteGoals = new LinkedList();
	    prerequisiteGoals.add(scheduler.Disambiguated(this.job));
	    return prerequisiteGoals;
    }
}
