// Part of the stand-in for the Jif compiler: the labels and the parts that check them.
package jif.types;

import jif.types.hierarchy.LabelEnv;
import jif.types.label.Label;
import jif.types.label.VarLabel;

import polyglot.frontend.ExtensionInfo;
import polyglot.types.Context;
import polyglot.types.TypeSystem;
import polyglot.util.Position;

public interface JifTypeSystem extends TypeSystem {
    /** Tells the type system the extension it serves. */
    void initialize(ExtensionInfo extInfo);

    Label bottomLabel();

    Label join(Label L1, Label L2);

    /** @return a label variable distinct from every other. */
    VarLabel freshLabelVariable(Position position, String name, String description);

    Solver createSolver(String name);

    Context createContext();

    LabelEnv createLabelEnv();
}
