/*
 * Records one solver step: at a given time, a variable label was given a new label because of a
 * constraint, and toString prints that step as one line.
 */
package seltato.types;

import jif.types.LabelConstraint;
import jif.types.label.Label;
import jif.types.label.VarLabel;

public class SolverChange {
    protected int time;
    protected VarLabel v;
    protected Label l;
    protected SeltatoLabelConstraint becauseConstraint;
    
    /**
     * When and Why was this variable changed to this label
     */
    public SolverChange(int time, VarLabel v, Label l, SeltatoLabelConstraint c) {
        this.time = time;
        this.v = v;
        this.l = l;
        this.becauseConstraint = c;
    }

    public int getTime() {
        return this.time;
    }
    /**
     * Returns the stored SeltatoLabelConstraint typed as its LabelConstraint supertype.
     */
    public LabelConstraint getConstraint() {
        return this.becauseConstraint;
    }

    public Label getLabel() {
        return l;
    }
    
    public VarLabel getVariable() {
        return v;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For a time of 3, the output reads "(3) <variable> changed to <label> because
        // <constraint>".
        sb.append("(").append(time).append(") ").append(v).append(" changed to ").append(l)
            .append(" because ").append(becauseConstraint.toString());
        return sb.toString();
    }

}
