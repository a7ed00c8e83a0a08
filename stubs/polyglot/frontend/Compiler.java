// Part of the stand-in for the Jif compiler: compiles files through an extension.
package polyglot.frontend;

import java.util.Collection;

import polyglot.util.ErrorQueue;

public class Compiler {
    protected ExtensionInfo extInfo;
    protected ErrorQueue errorQueue;

    public Compiler(ExtensionInfo extInfo, ErrorQueue errorQueue) {
        this.extInfo = extInfo;
        this.errorQueue = errorQueue;
        extInfo.initCompiler(this);
    }

    public ErrorQueue errorQueue() {
        return errorQueue;
    }

    /** @return true when every goal was reached and no error was queued. */
    public boolean compileFiles(Collection<String> paths) {
        Scheduler scheduler = extInfo.scheduler();
        for (String path : paths) {
            scheduler.addGoal(extInfo.getCompileGoal(new Job(new Source(path), this)));
        }
        return scheduler.runToCompletion() && errorQueue.errorCount() == 0;
    }
}
