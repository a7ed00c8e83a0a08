package seltato.frontend;

import polyglot.frontend.goals.Goal;

/**
 * This class mirrors Eclipse's <tt>IProgressMonitor</tt>, in that it can be instantiated into 
 * an anonymous inner class, and then the frontend of jif will notify that progress
 * monitor at certain stages of the compilation. The methods of this class should be
 * consistent with the <tt>IProgressMonitor</tt> interface methods so that the 
 * methods of this class can delegate to their respective methods of some <tt>IProgressMonitor</tt>.
 *
 */
public abstract class PolyglotProgressMonitor {
	
	/**
	 * Notifies interested monitors that Job(s) is/are starting.
	 */
	public abstract void notifyStarting(int goalCount);
	
	
	/**
	 * Notifies interested monitors that Job(s) were just completed.
	 * @param goal Goal that is about to be attempted.
	 */
	public abstract void notifyGoalsFinished(int numFinished, Goal goal);
	
	
	/**
	 * Notifies interested monitors that all Jobs are complete
	 * (either successfully or the Scheduling failed).
	 */
	public abstract void notifyAllFinished();
		
}
