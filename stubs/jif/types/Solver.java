// Part of the stand-in for the Jif compiler: finds bounds for the label variables of its constraints.
package jif.types;

import polyglot.types.SemanticException;

public interface Solver {
    void addConstraint(LabelConstraint c) throws SemanticException;

    VarMap solve() throws SemanticException;
}
