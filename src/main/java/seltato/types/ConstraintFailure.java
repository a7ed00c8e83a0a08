package seltato.types;

import jif.types.hierarchy.LabelEnv;
import jif.types.label.Label;

/**
 * Represents one of the constraint failures dealt with in
 * getting an error set. Mostly a wrapper for Jif types.
 */
public class ConstraintFailure {
    /**
     * One step of an explanation: the pair lhs <= rhs that did not hold under env.
     */
    public Label lhs;
    public Label rhs;
    public LabelEnv env;
    
    public ConstraintFailure(Label lhs, Label rhs, LabelEnv env) {
        this.lhs = lhs;
        this.rhs = rhs;
        this.env = env;
    }
    
    /** For debugging. */
    @Override
    public String toString() {
        return "failed: " + lhs + " <= " + rhs + " in environment " + env;
    }
}
