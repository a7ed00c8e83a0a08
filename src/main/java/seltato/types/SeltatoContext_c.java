package seltato.types;

import jif.types.JifContext_c;
import jif.types.JifTypeSystem;
import jif.types.LabelConstraint;
import jif.types.NamedLabel;
import jif.types.label.Label;
import jif.types.label.NotTaken;
import jif.types.label.VarLabel;
import jif.visit.LabelChecker;

import seltato.visit.SeltatoLabelChecker;

import polyglot.types.SemanticException;
import polyglot.types.TypeSystem;
import polyglot.util.InternalCompilerError;

/**
 * Replaces each pc change with a fresh variable bounded below by the new pc, so pc dependencies
 * appear in the constraint graph.
 */
public class SeltatoContext_c extends JifContext_c {
	
	public SeltatoContext_c(JifTypeSystem ts, TypeSystem jlts) {
		super(ts, jlts);
	}
	
	/**
	 * As NamedLabels need to be assigned to expressions and being able to inspect dependencies
	 * among labels can help with error reporting (so that the user knows which datum is causing
	 * new labels, here is a "virtual variable" that represents the current PC. This is used
	 * in computing <tt>pc()</tt>. */
	protected Label currentPCVariable = null;
	
	protected Label currentPC;
	
	protected SeltatoLabelChecker myLabelChecker;
	
	@Override
    public Label pc() {
		// Until a pc variable has been made, the inherited pc is used.
		if (currentPCVariable == null) { return super.pc(); }
		return this.currentPCVariable; 
    }
	
	@Override
	public void setPc(Label pc, LabelChecker lc) {
		SeltatoTypeSystem jts = (SeltatoTypeSystem) this.ts;
		SeltatoLabelChecker jblc = (SeltatoLabelChecker) lc;
		
		
		if (this.shouldGenerateNewPCVariable(pc)) {
			VarLabel vl = this.getNewVariable("#pc", pc, jblc);
			
			try {
				// pc <= vl makes the solver raise vl's bound to at least pc, which the blame
				// engine then records.
				lc.constrain(new NamedLabel("pc change to " + pc, pc),
						LabelConstraint.LEQ,
						new NamedLabel(vl.name(), vl),
						this.labelEnv(), vl.position());
			} catch (SemanticException e) {
				throw new InternalCompilerError("got internal compiler error: " + e);
	        }
			
			// Store PC change (and node that caused it) so we can use it during
			// source attribution. Currently we store the node that is currently
			// being processed by the jblc. This makes more sense than using a
			// reference to the current node in this Context because it more 
			// directly corresponds to the pc change. 
			jts.getInternalCompilerInfo().addPCReport(
					pc, jblc.getCurrentNode(), "deprecated");
			
			// The parent context holds the variable, not the label itself.
			super.setPc(vl, lc);
			
			// Both are remembered, so calling setPc again with the same label or with the variable
			// itself makes no new variable.
			this.currentPC = pc;
			this.currentPCVariable = vl;
		}
		else {
			// we don't want a new label for this. A NotTaken pc drops the variable, so pc() returns it.
			if (pc instanceof NotTaken) {
				this.currentPC = null;
				this.currentPCVariable = null;
			}
			super.setPc(pc, lc);
		}
		
	}
	
	/**
	 * Generates a new variable to compute its bound in the constraint graph.
	 * @return The newly created <tt>VarLabel</tt>. */
	private VarLabel getNewVariable(String name, Label pc, SeltatoLabelChecker jblc) {
		// The index comes from the shared singleton and is shared with "#code_pc_bound". For
		// example, two pc changes followed by a code bound give "#pc0", "#pc1", "#code_pc_bound2".
		int currentPCIndex = this.getAndIncrementIndex();
		
		return ((JifTypeSystem) this.ts).freshLabelVariable(jblc.getCurrentNode().position(),
		        name + currentPCIndex,
		        "pc change to " + pc);
	}
	
	/** 
	 * The labels produced by Jif have indices appended to the end so that no two are the same.
	 * This method gets the current index, and increments it for the next one. */
	private int getAndIncrementIndex() {
		SeltatoTypeSystem jts = (SeltatoTypeSystem) this.ts;
		int currentPCIndex = jts.getInternalCompilerInfo().getCurrentPCIndex();
		jts.getInternalCompilerInfo().incrementCurrentPCIndex();
		return currentPCIndex;
	}
	
	private boolean shouldGenerateNewPCVariable(Label pc) {
		// Don't generate new variable if this is just a NotTaken or the current PC.
		if (pc instanceof NotTaken || pc.equals(this.currentPC) || pc.equals(this.currentPCVariable)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void setCurrentCodePCBound(Label currentCodePCBound) {
		if (currentCodePCBound instanceof NotTaken) {
			super.setCurrentCodePCBound(currentCodePCBound);
		} else {
			// Precondition: setLabelChecker must have been called, because myLabelChecker is used
			// both for naming and for the constraint.
			VarLabel currentCodeVarLabel = getNewVariable("#code_pc_bound", 
					currentCodePCBound, 
					this.myLabelChecker);
			try {
				// EQUAL ties the variable to the bound in both directions.
				this.myLabelChecker.constrain(new NamedLabel("code pc bound", currentCodeVarLabel),
						LabelConstraint.EQUAL, 
						new NamedLabel("", currentCodePCBound),
						this.labelEnv(),
	                    this.myLabelChecker.getCurrentNode().position());
			} catch (SemanticException e) {
				throw new InternalCompilerError(e);
            }
			super.setCurrentCodePCBound(currentCodeVarLabel);
		}
	}

	/**
	 * @param myLabelChecker The myLabelChecker to set.
	 */
    public void setLabelChecker(SeltatoLabelChecker myLabelChecker) {
	    this.myLabelChecker = myLabelChecker;
    }
	
}
