// Part of the stand-in for the Jif compiler: the Jif language as an extension of the compiler.
package jif;

import jif.types.JifTypeSystem;
import jif.visit.LabelChecker;

import polyglot.ast.NodeFactory;
import polyglot.frontend.Compiler;
import polyglot.frontend.Job;
import polyglot.frontend.goals.Goal;
import polyglot.types.TypeSystem;

public abstract class ExtensionInfo extends polyglot.frontend.ExtensionInfo {
    protected JifTypeSystem ts;
    protected NodeFactory nf = new NodeFactory();
    protected OutputExtensionInfo jlext = new OutputExtensionInfo();

    /** The type system is made here, not in a constructor, so that a subclass's fields are set by then. */
    @Override
    public void initCompiler(Compiler compiler) {
        super.initCompiler(compiler);
        ts = (JifTypeSystem) createTypeSystem();
        ts.initialize(this);
    }

    /** @return the type system of the Java that Jif extends. */
    protected TypeSystem jlTypeSystem() {
        return jlext.typeSystem;
    }

    @Override
    public Goal getCompileGoal(Job job) {
        return ((JifScheduler) scheduler()).LabelsChecked(job);
    }

    public abstract LabelChecker createLabelChecker(Job job, boolean solvePerClassBody, boolean solvePerMethod,
            boolean doLabelSubst);
}
