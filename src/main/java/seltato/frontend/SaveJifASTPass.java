package seltato.frontend;

import seltato.ExtensionInfo;

import polyglot.frontend.AbstractPass;
import polyglot.frontend.Pass;
import polyglot.frontend.goals.Goal;

/**
 * This pass is added to <tt>SaveJifASTGoal</tt> and saves the AST
 * of that job's source. */
public class SaveJifASTPass extends AbstractPass implements Pass {
    
    protected ExtensionInfo info;

    public SaveJifASTPass(Goal goal, ExtensionInfo info) {
        super(goal);
        this.info = info;
    }
    
    public boolean run() {
        // Stored under the same source path used as the job key. Returning true means this pass
        // never fails its goal.
        this.info.getInternalCompilerInfo().addASTForPath(this.goal.job().source().path(), this.goal.job().ast());
        return true;
    }


}
