/*
 * Compiles the .jif paths given on the command line through the Seltato extension and prints each
 * progress event as it happens. It then prints the ASTs, the pc reports and, for each solver, its
 * constraint count and an explanation of each of its failed constraints. The ExtensionInfo is
 * built first so that its scheduler exists and can take the monitor before compileFiles runs. All
 * results are read afterwards from the InternalCompilerInfo the extension returns.
 */
package seltato.example;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jif.types.LabelConstraint;

import seltato.ExtensionInfo;
import seltato.InternalCompilerInfo;
import seltato.frontend.PolyglotProgressMonitor;
import seltato.frontend.SeltatoScheduler;
import seltato.types.ConstraintFailure;
import seltato.types.SeltatoSolver;

import polyglot.ast.Node;
import polyglot.frontend.Compiler;
import polyglot.frontend.goals.Goal;
import polyglot.util.StdErrorQueue;

/**
 * Does the host's part, as an IDE would: compiles the given .jif files through the extension
 * with a progress monitor, then prints what <tt>InternalCompilerInfo</tt> recorded.
 * Exits 0 when the compile succeeded, else 1.
 */
public class Example {

    public static void main(String[] args) {
        ExtensionInfo extInfo = new ExtensionInfo();
        // Errors are printed to standard error under the name jifc, with at most 100 reported. The
        // scheduler cast only holds because this extension's scheduler is a SeltatoScheduler.
        Compiler compiler = new Compiler(extInfo, new StdErrorQueue(System.err, 100, "jifc"));
        ((SeltatoScheduler) extInfo.scheduler()).setProgressMonitor(new PolyglotProgressMonitor() {
            public void notifyStarting(int goalCount) {
                System.out.println("starting: " + goalCount + " goals");
            }

            // numFinished counts the goals already done, and goal is the one about to be tried, so
            // the same count can appear for several goals in a row.
            public void notifyGoalsFinished(int numFinished, Goal goal) {
                System.out.println(numFinished + " goals finished, attempting " + goal);
            }

            public void notifyAllFinished() {
                System.out.println("all finished");
            }
        });
        // The result is kept rather than acted on, so that the report below is printed for a
        // failed compile too.
        boolean succeeded = compiler.compileFiles(Arrays.asList(args));

        InternalCompilerInfo info = extInfo.getInternalCompilerInfo();
        for (Map.Entry<String, Node> e : info.getPathASTMap().entrySet()) {
            System.out.println("saved AST of " + e.getKey() + ": " + e.getValue());
        }
        for (InternalCompilerInfo.PCReport r : info.getPCReportList()) {
            System.out.println("pc " + r.pc + " at " + r.node.position());
        }
        for (SeltatoSolver s : info.getSolvers()) {
            System.out.println("solver " + s.solverName() + ": " + s.getConstraints().size() + " constraints");
            // Error constraints are collected across all solvers, so each one is matched to the
            // solver that holds it before that solver's blame engine is asked about it.
            for (LabelConstraint c : info.getErrorConstraints()) {
                if (s.getConstraints().contains(c)) {
                    printErrorSet(s, c);
                }
            }
        }
        System.exit(succeeded ? 0 : 1);
    }

    /** Prints the steps that the solver's blame engine gives for a failed constraint. */
    private static void printErrorSet(SeltatoSolver s, LabelConstraint c) {
        List<ConstraintFailure> failedList = new LinkedList<ConstraintFailure>();
        List<LabelConstraint> whyList = new LinkedList<LabelConstraint>();
        // getErrorSet fills both lists in step: whyList[i] is the constraint that caused
        // failedList[i], and failedList ends with one more entry that nothing further explains.
        s.blameEngine().getErrorSet(c, failedList, whyList);
        System.out.println("  error " + c + " at " + c.position());
        for (int i = 0; i < whyList.size(); i++) {
            System.out.println("    failed: " + failedList.get(i).lhs + " <= " + failedList.get(i).rhs);
            System.out.println("    why: " + whyList.get(i) + " at " + whyList.get(i).position());
        }
        // With an empty whyList, this last failure is the only one, so the lookup still has an
        // element to read.
        ConstraintFailure root = failedList.get(failedList.size() - 1);
        System.out.println("    unsatisfiable: " + root.lhs + " <= " + root.rhs);
    }
}
