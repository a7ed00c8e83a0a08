package seltato.types;

import java.util.Collection;

import jif.types.JifTypeSystem;
import jif.types.LabelConstraint;
import jif.types.VarMap;

/**
 * This is analogous to Jif Solver. It specifies method
 * signatures that need to be present in a Jif Solver.
 */
public interface SeltatoSolver {
	/** @return a collection of all LabelConstraints added to
	 * to the solver. */
	Collection<SeltatoLabelConstraint> getConstraints();

	/**
	 * The type system used to create VarMaps and to reach InternalCompilerInfo.
	 */
	JifTypeSystem typeSystem();

	/** @return the name of this solver */
	String solverName();

	polyglot.frontend.Compiler compiler();

	/**
	 * The engine that records this solver's bound changes and explains its failures.
	 */
	SeltatoBlameEngine blameEngine();

	String getErrorMsg(LabelConstraint constraint);

	String errorStringConstraint(LabelConstraint constraint);

	String errorStringDefns(LabelConstraint constraint);

	/**
	 * The current bounds of the solver's variables.
	 */
	VarMap bounds();

}
