// Part of the stand-in for the Jif compiler: a security label.
package jif.types.label;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import jif.types.LabelSubstitution;

import polyglot.types.SemanticException;
import polyglot.util.Position;

public abstract class Label {
    protected Position position;
    protected String description;

    protected Label(Position position, String description) {
        this.position = position;
        this.description = description;
    }

    public Position position() {
        return position;
    }

    public String description() {
        return description;
    }

    /** The owners of the label's policies. */
    public Set<String> owners() {
        return Set.of();
    }

    /** The label's parts other than its owners: variables, parameters and this. */
    public Collection<Label> parts() {
        return List.of(this);
    }

    public Label subst(LabelSubstitution substitution) throws SemanticException {
        return substitution.substLabel(this);
    }
}
