// Part of the stand-in for the Jif compiler: raises each variable from bottom until its constraints hold, then reports those that fail.
package jif.types;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import jif.types.label.Label;
import jif.types.label.VarLabel;

import polyglot.frontend.Compiler;
import polyglot.types.SemanticException;

public class SolverGLB implements Solver {
    protected static int solverCounter = 0;

    protected JifTypeSystem ts;
    protected Compiler compiler;
    protected List<LabelConstraint> constraints = new ArrayList<>();
    protected VarMap bounds;

    public SolverGLB(JifTypeSystem ts, Compiler compiler, String name) {
        this.ts = ts;
        this.compiler = compiler;
        this.bounds = new VarMap(ts, ts.bottomLabel());
    }

    public void addConstraint(LabelConstraint c) throws SemanticException {
        constraints.add(c);
    }

    public VarMap bounds() {
        return bounds;
    }

    public VarMap solve() throws SemanticException {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (LabelConstraint c : constraints) {
                changed |= solve_eqn(c.lhs(), c.rhs(), c);
                if (c.kind() == LabelConstraint.EQUAL) {
                    changed |= solve_eqn(c.rhs(), c.lhs(), c);
                }
            }
        }
        checkSolution();
        return bounds;
    }

    /** Raises rhs when it is a variable that does not cover lhs; @return whether a bound changed. */
    protected boolean solve_eqn(Label lhs, Label rhs, LabelConstraint c) throws SemanticException {
        Label L = bounds.applyTo(lhs);
        if (rhs instanceof VarLabel) {
            Label bound = bounds.boundOf((VarLabel) rhs);
            if (c.env().leq(L, bound)) {
                return false;
            }
            setBound((VarLabel) rhs, ts.join(bound, L), c);
            return true;
        }
        if (!holds(lhs, rhs, c)) {
            reportError(c, variables(c));
        }
        return false;
    }

    /** Reports each constraint that fails under the final bounds. */
    protected void checkSolution() throws SemanticException {
        for (LabelConstraint c : constraints) {
            if (!holds(c.lhs(), c.rhs(), c) || c.kind() == LabelConstraint.EQUAL && !holds(c.rhs(), c.lhs(), c)) {
                reportError(c, variables(c));
            }
        }
    }

    protected boolean holds(Label lhs, Label rhs, LabelConstraint c) {
        return c.env().leq(bounds.applyTo(lhs), bounds.applyTo(rhs));
    }

    protected Collection<VarLabel> variables(LabelConstraint c) {
        Collection<VarLabel> variables = new LinkedHashSet<>();
        for (Label part : List.of(c.lhs(), c.rhs())) {
            for (Label p : part.parts()) {
                if (p instanceof VarLabel) {
                    variables.add((VarLabel) p);
                }
            }
        }
        return variables;
    }

    public void setBound(VarLabel v, Label bound, LabelConstraint responsible) throws SemanticException {
        bounds.setBound(v, bound);
    }

    /**
     * The collection of variables is ignored here, and the thrown message is only c.msg() or the
     * constraint as written. Jif's solver also uses the variables and their bounds to explain why
     * the constraint fails.
     */
    protected void reportError(LabelConstraint c, Collection variables) throws SemanticException {
        throw new SemanticException(errorMsg(c), c.position());
    }

    protected String errorMsg(LabelConstraint c) {
        return c.msg() != null ? c.msg() : "Label constraint failure: " + c;
    }

    /** @return c with its variables replaced by their bounds. */
    protected String errorStringConstraint(LabelConstraint c) {
        return bounds.applyTo(c.lhs()) + " " + c.kind() + " " + bounds.applyTo(c.rhs());
    }

    /** @return v = bound for each variable of c, a line each. */
    protected String errorStringDefns(LabelConstraint c) {
        StringBuilder sb = new StringBuilder();
        for (VarLabel v : variables(c)) {
            sb.append(v).append(" = ").append(bounds.boundOf(v)).append('\n');
        }
        return sb.toString();
    }
}
