// Part of the stand-in for the Jif compiler: what a language extension gives the compiler.
package polyglot.frontend;

import polyglot.frontend.goals.Goal;
import polyglot.types.TypeSystem;

public abstract class ExtensionInfo {
    protected Compiler compiler;
    protected Scheduler scheduler;

    public void initCompiler(Compiler compiler) {
        this.compiler = compiler;
    }

    public Compiler compiler() {
        return compiler;
    }

    public Scheduler scheduler() {
        if (scheduler == null) {
            scheduler = createScheduler();
        }
        return scheduler;
    }

    protected abstract TypeSystem createTypeSystem();

    protected abstract Scheduler createScheduler();

    /** @return the goal that compiles the job. */
    public abstract Goal getCompileGoal(Job job);
}
