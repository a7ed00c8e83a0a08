// Part of the stand-in for the Jif compiler: a constraint lhs <= rhs or lhs == rhs between labels.
package jif.types;

import jif.types.hierarchy.LabelEnv;
import jif.types.label.Label;

import polyglot.util.Position;

public class LabelConstraint {
    public enum Kind {
        LEQ, EQUAL;

        @Override
        public String toString() {
            return this == LEQ ? "<=" : "==";
        }
    }

    public static final Kind LEQ = Kind.LEQ;
    public static final Kind EQUAL = Kind.EQUAL;

    protected NamedLabel lhs;
    protected Kind kind;
    protected NamedLabel rhs;
    protected LabelEnv env;
    protected Position position;
    protected LabelConstraintMessage messages;
    protected boolean report;

    public LabelConstraint(NamedLabel lhs, Kind kind, NamedLabel rhs, LabelEnv env, Position position,
            LabelConstraintMessage messages, boolean report) {
        this.lhs = lhs;
        this.kind = kind;
        this.rhs = rhs;
        this.env = env;
        this.position = position;
        this.messages = messages;
        this.report = report;
    }

    public NamedLabel namedLhs() {
        return lhs;
    }

    public NamedLabel namedRhs() {
        return rhs;
    }

    public Label lhs() {
        return lhs.label();
    }

    public Label rhs() {
        return rhs.label();
    }

    public Kind kind() {
        return kind;
    }

    public LabelEnv env() {
        return env;
    }

    public Position position() {
        return position;
    }

    public boolean report() {
        return report;
    }

    public String msg() {
        return messages == null ? null : messages.msg();
    }

    public String detailMsg() {
        return messages == null ? null : messages.detailMsg();
    }

    public String technicalMsg() {
        return messages == null ? null : messages.technicalMsg();
    }

    @Override
    public String toString() {
        return lhs() + " " + kind + " " + rhs();
    }
}
