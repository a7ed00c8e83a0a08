// Part of the stand-in for the Jif compiler: a node of the AST, one a source line (see README).
package polyglot.ast;

import java.util.ArrayList;
import java.util.List;

import polyglot.util.Position;

public class Node {
    /** class, field, method, param, local, assign or if. */
    public final String kind;
    /** The name declared or assigned; null for an if. */
    public final String name;
    /** The text inside the written label's braces; null when there is none. */
    public final String label;
    /** The expression; null when there is none. */
    public final String expr;
    public final List<Node> children = new ArrayList<>();
    protected Position position;
    protected String text;

    public Node(String kind, String name, String label, String expr, Position position, String text) {
        this.kind = kind;
        this.name = name;
        this.label = label;
        this.expr = expr;
        this.position = position;
        this.text = text;
    }

    public Position position() {
        return position;
    }

    @Override
    public String toString() {
        return text;
    }
}
