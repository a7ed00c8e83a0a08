/*
 * Sets up the Seltato compiler extension on top of Jif. It supplies its own type system, scheduler
 * and label checker, all sharing one InternalCompilerInfo singleton. Each job's compile goal is
 * extended so that the job's AST is saved before type checking. getCompileGoal records the job by
 * source path, then registers a SaveJifASTGoal that TypeChecked must wait for.
 */
package seltato;

import jif.JifScheduler;
import jif.visit.LabelChecker;

import seltato.frontend.SeltatoScheduler;
import seltato.frontend.SaveJifASTGoal;
import seltato.types.SeltatoTypeSystem_c;
import seltato.visit.SeltatoLabelChecker;

import polyglot.frontend.CyclicDependencyException;
import polyglot.frontend.Job;
import polyglot.frontend.Scheduler;
import polyglot.frontend.goals.Goal;
import polyglot.types.TypeSystem;
import polyglot.util.InternalCompilerError;

public class ExtensionInfo extends jif.ExtensionInfo implements SeltatoExtensionInfo {

    
    protected InternalCompilerInfo internalCompilerInfo;
    
    public ExtensionInfo() {
        // Uses the shared singleton, so every instance of this extension writes to the same
        // compiler info.
        this.internalCompilerInfo = InternalCompilerInfo.getInstance();
        
    }
    
    public InternalCompilerInfo getInternalCompilerInfo(){
        return this.internalCompilerInfo;
    }
    
    @Override
    protected TypeSystem createTypeSystem() {
        return new SeltatoTypeSystem_c(jlTypeSystem(), this.internalCompilerInfo);
    }
    
    @Override
    public Goal getCompileGoal(Job job) {
        this.internalCompilerInfo.addJobForPath(job.source().path(), job);
        // The cast holds because createScheduler returns a SeltatoScheduler, which is a
        // JifScheduler.
        JifScheduler jifScheduler = (JifScheduler) this.scheduler();  
        Goal superGoal = super.getCompileGoal(job);
        Goal saveASTGoal = jifScheduler.internGoal(new SaveJifASTGoal(job));
        jifScheduler.addGoal(saveASTGoal);
        try {
            // Making the save goal a prerequisite of TypeChecked stores the AST after
            // disambiguation, its own prerequisite, and before type checking runs.
            jifScheduler.addPrerequisiteDependency(jifScheduler.TypeChecked(job), saveASTGoal);
        } catch (CyclicDependencyException e) {
            throw new InternalCompilerError(e); // Things really have gone wrong, then.
        }
        return superGoal;
    }
    
    @Override
    protected Scheduler createScheduler() {
    	// This wraps a Jif Scheduler so that it can take in a progress monitor.
    	return new SeltatoScheduler(this, jlext);
    }

    public LabelChecker createLabelChecker(Job job, boolean solvePerClassBody,
            boolean solvePerMethod, boolean doLabelSubst) {
        // Instantiates a Label checker that will construct the "current PC" variables.
        return new SeltatoLabelChecker(job, ts, nf, solvePerClassBody, solvePerMethod, doLabelSubst);
    }
}
