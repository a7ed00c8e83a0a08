package seltato.types;

import jif.types.LabelConstraint;
import jif.types.LabelConstraintMessage;
import jif.types.NamedLabel;
import jif.types.hierarchy.LabelEnv;

import polyglot.ast.Node;
import polyglot.util.Position;

/**
 * This extension of LabelConstraint keeps a reference alive that says which node
 * created it.
 *
 */
public class SeltatoLabelConstraint extends LabelConstraint {
	
    /**
     * The AST node that was passed in when this constraint was created.
     */
    protected Node node;

	public SeltatoLabelConstraint(NamedLabel lhs, Kind kind, NamedLabel rhs,
	        LabelEnv env, Position pos, LabelConstraintMessage msg, Node node, boolean report) {
        super(lhs, kind, rhs, env, pos, msg, report);
        this.node = node;
    }
    
	public SeltatoLabelConstraint(LabelConstraint c, Node node) {
		// The message methods call the original constraint on every use instead of copying its
		// text.
		this(c.namedLhs(), c.kind(), c.namedRhs(),
		        c.env(), c.position(),
		        new LabelConstraintMessage() {
			            public String msg() { return c.msg(); }
			            public String detailMsg() { return c.detailMsg(); }
			            public String technicalMsg() { return c.technicalMsg(); }
		        }, node, c.report()
		);
	}

	/**
	 * Gets the AST node that generated this label constraint.
	 * @return <code>AstNode</code> that resulted to the creation of this 
	 * label constraint.
	 */
	public Node node() {
		return this.node;
	}
	
    /**
     * @return the LabelConstraintMessage object associated with this
     */
    public LabelConstraintMessage labelConstraintMessage() {
        // messages is the field inherited from LabelConstraint.
        return messages;
    }
    
}
