// Part of the stand-in for the Jif compiler: bounds of label variables.
package jif.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jif.types.label.JoinLabel;
import jif.types.label.Label;
import jif.types.label.VarLabel;

public class VarMap {
    protected Map<VarLabel, Label> bounds = new HashMap<>();
    protected Label defaultBound;

    public VarMap(JifTypeSystem ts, Label defaultBound) {
        this.defaultBound = defaultBound;
    }

    public Label boundOf(VarLabel v) {
        return bounds.getOrDefault(v, defaultBound);
    }

    public void setBound(VarLabel v, Label bound) {
        bounds.put(v, bound);
    }

    /** @return L with each variable replaced by its bound. */
    public Label applyTo(Label L) {
        List<Label> parts = new ArrayList<>();
        for (Label part : L.parts()) {
            parts.add(part instanceof VarLabel ? boundOf((VarLabel) part) : part);
        }
        return JoinLabel.join(L.position(), L.owners(), parts);
    }
}
