package seltato.types;

import java.util.Collection;
import java.util.LinkedList;

import jif.types.JifTypeSystem;
import jif.types.LabelConstraint;
import jif.types.SolverGLB;
import jif.types.label.Label;
import jif.types.label.VarLabel;

import seltato.InternalCompilerInfo;

import polyglot.types.SemanticException;
import polyglot.util.ErrorInfo;

public class SeltatoSolver_c extends SolverGLB implements SeltatoSolver {
    protected Collection<SeltatoLabelConstraint> allConstraints;
    protected String name;
    protected SeltatoBlameEngine_c be;
    
    public SeltatoSolver_c(JifTypeSystem ts, polyglot.frontend.Compiler compiler, String solverName) {
        super(ts, compiler, solverName);
        // solverCounter is inherited and incremented before use, so each new solver gets the next
        // number in its name.
        this.name = solverName + " (#" + (++solverCounter) + ")";
        this.allConstraints = new LinkedList<SeltatoLabelConstraint>();
        // Each solver has its own blame engine, so one solver's history never mixes with
        // another's.
        this.be = new SeltatoBlameEngine_c(ts, this);
    }
    
    /**
     * @return a collection of all LabelConstraints added to
     * to the solver.
     */
    public Collection<SeltatoLabelConstraint> getConstraints() {
    	return this.allConstraints;
    }
    
    public void addConstraint(LabelConstraint c) throws SemanticException {
    	// Every constraint added must be a SeltatoLabelConstraint; any other kind throws
    	// ClassCastException before reaching the solver.
    	this.allConstraints.add((SeltatoLabelConstraint) c);
        super.addConstraint(c);
    }
    
    public void setBound(VarLabel v, Label newBound, LabelConstraint responsible) throws SemanticException {
    	// The change is logged before super.setBound, so it is recorded even if the solver then
    	// throws.
    	this.be.report(v, newBound, (SeltatoLabelConstraint) responsible);
        super.setBound(v, newBound, responsible);
    }
    
    protected void reportError(LabelConstraint c, Collection variables) throws SemanticException {
        // Frame [1] is the direct caller of reportError; errors reached directly from solve_eqn
        // are dropped.
        Throwable stack = new Throwable();
        stack.fillInStackTrace();
        // Errors reported from within solve_eqn are ignored.
        if (stack.getStackTrace()[1].toString().contains(".solve_eqn(")) { return; }
        
        InternalCompilerInfo ici = ((SeltatoTypeSystem) this.typeSystem()).getInternalCompilerInfo();
        
        // The same constraint may be reported more than once; report it only once.
        if (!ici.getErrorConstraints().contains(c)) {
        	ici.addErrorConstraint(c);
        	// The explanation is printed to standard error before the error is queued.
        	this.be.explainError(c);
        	this.compiler.errorQueue().enqueue(
            		new ErrorInfo(ErrorInfo.SEMANTIC_ERROR, this.errorMsg(c), c.position()));
        }
    }
    
    public JifTypeSystem typeSystem() {
    	return this.ts;
    }
    
    /**
     * @return the name of this solver
     */
    public String solverName() { return this.name; }
    
    public polyglot.frontend.Compiler compiler() { return this.compiler; }
    
    public SeltatoBlameEngine_c blameEngine() { return this.be; }
    
    // Expose the error message methods of SolverGLB publicly.
    
    public String getErrorMsg(LabelConstraint c) {
        return errorMsg(c);
    }
    
    @Override
    public String errorStringConstraint(LabelConstraint lc) {
        return super.errorStringConstraint(lc);
    }
    
    @Override
    public String errorStringDefns(LabelConstraint lc) {
        return super.errorStringDefns(lc);
    }
}
