// Part of the stand-in for the Jif compiler: the label rules that do not depend on the extension.
package jif.types;

import java.util.List;

import jif.types.label.JoinLabel;
import jif.types.label.Label;
import jif.types.label.VarLabel;

import polyglot.frontend.ExtensionInfo;
import polyglot.types.TypeSystem;
import polyglot.util.Position;

public abstract class JifTypeSystem_c implements JifTypeSystem {
    protected TypeSystem jlts;
    protected ExtensionInfo extInfo;

    public JifTypeSystem_c(TypeSystem jlts) {
        this.jlts = jlts;
    }

    public void initialize(ExtensionInfo extInfo) {
        this.extInfo = extInfo;
    }

    public Label bottomLabel() {
        return new JoinLabel(null, List.of(), List.of());
    }

    public Label join(Label L1, Label L2) {
        return JoinLabel.join(L1.position(), List.of(), List.of(L1, L2));
    }

    public VarLabel freshLabelVariable(Position position, String name, String description) {
        return new VarLabel(position, name, description);
    }
}
