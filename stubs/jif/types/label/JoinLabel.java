// Part of the stand-in for the Jif compiler: a written label or a join of labels; {} is bottom.
package jif.types.label;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;

import jif.types.LabelSubstitution;

import polyglot.types.SemanticException;
import polyglot.util.Position;

public class JoinLabel extends Label {
    protected Set<String> owners;
    protected Set<Label> parts;

    public JoinLabel(Position position, Collection<String> owners, Collection<Label> parts) {
        super(position, null);
        this.owners = new LinkedHashSet<>(owners);
        this.parts = new LinkedHashSet<>(parts);
    }

    /** @return the join of the owners and the labels; a lone part that is no owner stands for itself. */
    public static Label join(Position position, Collection<String> owners, Collection<Label> labels) {
        Set<String> o = new LinkedHashSet<>(owners);
        Set<Label> p = new LinkedHashSet<>();
        for (Label l : labels) {
            o.addAll(l.owners());
            p.addAll(l.parts());
        }
        return o.isEmpty() && p.size() == 1 ? p.iterator().next() : new JoinLabel(position, o, p);
    }

    @Override
    public Set<String> owners() {
        return owners;
    }

    @Override
    public Collection<Label> parts() {
        return parts;
    }

    @Override
    public Label subst(LabelSubstitution substitution) throws SemanticException {
        List<Label> l = new ArrayList<>();
        for (Label part : parts) {
            l.add(part.subst(substitution));
        }
        return substitution.substLabel(join(position, owners, l));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JoinLabel && owners.equals(((JoinLabel) o).owners) && parts.equals(((JoinLabel) o).parts);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owners, parts);
    }

    @Override
    public String toString() {
        StringJoiner sj = new StringJoiner("; ", "{", "}");
        // Each owner prints as o->, with no readers, because readers written on a label are not
        // kept; Jif prints a policy's readers after its owner.
        owners.forEach(owner -> sj.add(owner + "->"));
        parts.forEach(part -> sj.add(part.toString()));
        return sj.toString();
    }
}
