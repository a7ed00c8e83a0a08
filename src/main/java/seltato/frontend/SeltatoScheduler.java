package seltato.frontend;

import java.util.Set;

import jif.ExtensionInfo;
import jif.JifScheduler;
import jif.OutputExtensionInfo;

import polyglot.frontend.goals.Goal;

/**
 * Extends the Jif-specific scheduler <tt>JifScheduler</tt>
 * to add the ability to have a <tt>PolyglotProgressMonitor</tt> that has methods 
 * that need to be called at certain points in the compilation 
 * and analysis.
 */
public class SeltatoScheduler extends JifScheduler {
	// Interface to interact with Eclipse.
	private PolyglotProgressMonitor progressMonitor;
	
	/**
	 * The monitor starts as null, and no notifications are sent until setProgressMonitor is
	 * called.
	 */
	public SeltatoScheduler(ExtensionInfo extInfo, OutputExtensionInfo jlext) {
		super(extInfo, jlext);
	}
	
	@Override
	public boolean runToCompletion() {
		if (this.progressMonitor != null) {
			// The total is the goal count when the run starts; goals added during the run are not
			// included.
			this.progressMonitor.notifyStarting(this.goals.keySet().size());
		}
		
		boolean runSuccessfully = super.runToCompletion();
		
		// notifyAllFinished is called after every run, whether it succeeds or not.
		if (this.progressMonitor != null) {
			this.progressMonitor.notifyAllFinished();
		}
		
		
		return runSuccessfully;
	}
	/**
	 * Attempts to execute a goal, with a list of prerequisite goals.
	 * Before that, notifies the progress monitor how many goals have been reached.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected boolean attemptGoal(Goal goal, Set above) {
		if (this.progressMonitor != null) {
			int totalFinished = 0;
			// Reached goals are recounted over all registered goals before every attempt. Because
			// goals can be added during the run, this count may exceed the starting total.
			for (Goal e : this.goals.keySet()) {
				if (e.hasBeenReached()) {
					totalFinished++;
				}
			}
			
			this.progressMonitor.notifyGoalsFinished(totalFinished, goal);
		}
		
		return super.attemptGoal(goal, above);
	}
	
	/**
	 * Sets the progress monitor that this scheduler has to notify. Serves
	 * to have a monitor for the rest of the analysis.
	 * @param ppm an object that implements the descendants of the 
	 * <tt>PolyglotProgressMonitor</tt> class.
	 */
	public void setProgressMonitor(PolyglotProgressMonitor ppm) {
		this.progressMonitor = ppm;
	}
}
