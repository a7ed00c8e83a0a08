package seltato.types;

import java.util.List;

import jif.types.LabelConstraint;

/**
 * This is analogous to Solver. It provides an abstraction so that
 * all the "backend" blame Solver works can be separate as well.
 */
public interface SeltatoBlameEngine {	
	/**
	 * For a failed label constraint, gives information about what
	 * solver bounds and constraint assignments led to this failure.
	 * 
	 * @param failedConstraint LabelConstraint that failed and caused
	 * an error during the analysis.
	 * @return True if an explanation was given, False if not.
	 */
	public boolean explainError(LabelConstraint failedConstraint);
	
	/**
	 * For a failed label constraint, gives a set of information about changes to
	 * Solver bounds and constraint assignments that led to this failure.
	 * 
	 * @param failedConstraint LabelConstraint that failed and caused
	 * an error during the analysis.
	 * @return true if the call succeeds.
	 */
	public boolean getErrorSet(LabelConstraint failedConstraint,
			List<ConstraintFailure> failedList, List<LabelConstraint> whyList);

}
