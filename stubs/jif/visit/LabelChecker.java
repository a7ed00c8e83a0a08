// Part of the stand-in for the Jif compiler: builds the label constraints of a class and solves them.
package jif.visit;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jif.types.JifContext;
import jif.types.JifTypeSystem;
import jif.types.LabelConstraint;
import jif.types.NamedLabel;
import jif.types.Solver;
import jif.types.hierarchy.LabelEnv;
import jif.types.label.ArgLabel;
import jif.types.label.JoinLabel;
import jif.types.label.Label;
import jif.types.label.ThisLabel;

import polyglot.ast.Node;
import polyglot.ast.NodeFactory;
import polyglot.frontend.Job;
import polyglot.frontend.Parser;
import polyglot.types.SemanticException;
import polyglot.types.TypeSystem;
import polyglot.util.InternalCompilerError;
import polyglot.util.Position;

public class LabelChecker implements Cloneable {
    protected Job job;
    protected JifTypeSystem ts;
    protected NodeFactory nf;
    protected JifContext context;
    protected Solver solver;

    /** The stand-in solves once a class and substitutes no labels, whatever the flags say. */
    public LabelChecker(Job job, TypeSystem ts, NodeFactory nf, boolean solvePerClassBody, boolean solvePerMethod,
            boolean doLabelSubst) {
        this.job = job;
        this.ts = (JifTypeSystem) ts;
        this.nf = nf;
        this.context = (JifContext) this.ts.createContext();
    }

    public JifContext context() {
        return context;
    }

    /** @return a copy of this checker with c as its context. */
    public LabelChecker context(JifContext c) {
        try {
            LabelChecker lc = (LabelChecker) clone();
            lc.context = c;
            return lc;
        } catch (CloneNotSupportedException e) {
            throw new InternalCompilerError(e);
        }
    }

    public Solver solver() {
        return solver;
    }

    public Node labelCheck(Node n) throws SemanticException {
        Node m = preLabelCheck(n);
        JifContext A = context();
        // Here each kind of node's label rule is written inline in this one method; Jif's
        // LabelChecker instead hands each node to that node's Jif extension, which holds the rule
        // for that kind of node.
        if (m.kind.equals("class")) {
            solver = ts.createSolver(m.name);
            A.declare("this", new ThisLabel(m.position()));
            for (Node c : m.children) {
                if (c.kind.equals("field")) {
                    A.declare(c.name, writtenLabel(c));
                }
            }
            for (Node c : m.children) {
                if (c.kind.equals("method")) {
                    labelCheck(c);
                }
            }
            m = solveConstraints(m);
        } else if (m.kind.equals("method")) {
            A = A.push();
            LabelChecker lcM = context(A);
            A.setCurrentCodePCBound(writtenLabel(m));
            A.setPc(writtenLabel(m), lcM);
            for (Node c : m.children) {
                if (c.kind.equals("param")) {
                    A.declare(c.name, new ArgLabel(c.position(), c.name, writtenLabel(c)));
                } else {
                    lcM.labelCheck(c);
                }
            }
        } else if (m.kind.equals("if")) {
            JifContext B = A.push();
            LabelChecker lcB = context(B);
            B.setPc(ts.join(A.pc(), labelOf(m.expr)), lcB);
            for (Node c : m.children) {
                lcB.labelCheck(c);
            }
        } else {
            Label L = labelOf(m.expr);
            if (m.kind.equals("local")) {
                A.declare(m.name, m.label == null
                        ? ts.freshLabelVariable(m.position(), m.name, "label of local " + m.name) : writtenLabel(m));
            }
            if (m.expr != null) {
                constrain(new NamedLabel(m.expr.trim(), ts.join(L, A.pc())), LabelConstraint.LEQ,
                        new NamedLabel(m.name, A.labelOf(m.name)), A.labelEnv(), m.position());
            }
        }
        return postLabelCheck(n, m);
    }

    protected Node preLabelCheck(Node n) {
        return n;
    }

    protected Node postLabelCheck(Node old, Node n) {
        return n;
    }

    /** @return the label written on n, {} when it has none; a label keeps only its policies' owners. */
    protected Label writtenLabel(Node n) {
        Set<String> owners = new LinkedHashSet<>();
        for (String policy : n.label == null ? new String[0] : n.label.split(";")) {
            if (!policy.isBlank()) {
                owners.add(policy.split("->")[0].trim());
            }
        }
        return new JoinLabel(n.position(), owners, List.of());
    }

    /** @return the join of the labels of the names in expr. */
    protected Label labelOf(String expr) {
        Label L = ts.bottomLabel();
        for (String name : Parser.names(expr)) {
            L = ts.join(L, context().labelOf(name));
        }
        return L;
    }

    public void constrain(NamedLabel lhs, LabelConstraint.Kind kind, NamedLabel rhs, LabelEnv env, Position position)
            throws SemanticException {
        constrain(new LabelConstraint(lhs, kind, rhs, env, position, null, true));
    }

    protected void constrain(LabelConstraint c) throws SemanticException {
        solver.addConstraint(c);
    }

    protected Node solveConstraints(Node n) throws SemanticException {
        solver.solve();
        return n;
    }
}
