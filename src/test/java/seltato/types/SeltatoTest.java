/*
 * Tests the Seltato extension end to end. Each test writes a small .jif source into a temporary
 * directory and compiles it with a fresh ExtensionInfo and Compiler. It then checks what the
 * shared InternalCompilerInfo recorded: saved ASTs and jobs, pc reports, solvers with their
 * constraints in order, failed constraints and their blame. Because that object is a singleton
 * that outlives each test, setUp clears it first. Error messages go to a byte buffer so that tests
 * can search them.
 */
package seltato.types;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jif.types.LabelConstraint;
import jif.types.label.NotTaken;

import seltato.ExtensionInfo;
import seltato.InternalCompilerInfo;
import seltato.frontend.PolyglotProgressMonitor;
import seltato.frontend.SeltatoScheduler;
import seltato.visit.SeltatoLabelChecker;

import polyglot.ast.Node;
import polyglot.frontend.Compiler;
import polyglot.frontend.goals.Goal;
import polyglot.util.InternalCompilerError;
import polyglot.util.StdErrorQueue;

/** Compiles small .jif files through the extension, as a host does, and reads what it recorded. */
class SeltatoTest {
    /**
     * Two flows run from secret into pub: an implicit one through the branch on x and a direct one
     * by assignment. They fail as #pc2 <= {} and {Alice->; #pc4} <= {}.
     */
    static final String LEAK = """
            class L {
                int{Alice->} secret;
                int{} pub;
                void implicit{}() {
                    int x = secret;
                    if (x > 0) {
                        pub = 1;
                    }
                }
                void direct{}() {
                    pub = secret;
                }
            }
            """;

    @TempDir
    Path dir;
    ExtensionInfo ext;
    Compiler compiler;
    ByteArrayOutputStream errors = new ByteArrayOutputStream();
    /**
     * getInstance yields the same object the extension fills during a compile, so reading info
     * shows what the compile recorded.
     */
    InternalCompilerInfo info = InternalCompilerInfo.getInstance();

    @BeforeEach
    void setUp() {
        // Clearing keeps earlier tests' solvers and reports out of the counts and sets the pc
        // index back to 0.
        info.clear();
        ext = new ExtensionInfo();
        compiler = new Compiler(ext, new StdErrorQueue(new PrintStream(errors, true), 100, "test"));
    }

    String write(String name, String text) throws IOException {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    boolean compile(String text) throws IOException {
        return compiler.compileFiles(List.of(write("T.jif", text)));
    }

    /**
     * Takes the first recorded solver; these tests rely on a single class, and so a single solver,
     * per compile.
     */
    SeltatoSolver_c solver() {
        return (SeltatoSolver_c) info.getSolvers().iterator().next();
    }

    /**
     * Maps each element to its toString so that constraints and labels can be compared with string
     * literals.
     */
    static List<String> strings(List<?> list) {
        return list.stream().map(String::valueOf).collect(Collectors.toList());
    }

    @Test
    void compileGoalSavesTheAstBeforeTypeChecking() throws IOException {
        // y is never declared, so type checking fails, yet the AST must already be in the map
        // because it is saved before that goal.
        String path = write("U.jif", "class U {\n int{} pub;\n void m() {\n pub = y;\n }\n}\n");
        assertFalse(compiler.compileFiles(List.of(path)));
        assertTrue(errors.toString().contains(path + ":4: Cannot find variable y"));
        Node ast = info.getPathASTMap().get(path);
        assertNotNull(ast);
        // The saved AST is the job's own object, not an equal copy.
        assertSame(info.getPathJobMap().get(path).ast(), ast);
    }

    @Test
    void eachPcChangeMakesOneVariable() throws IOException {
        // Traced: the method bound {} becomes #code_pc_bound0; the body gets #pc1 from {};
        // branching on s joins s's label into #pc2; assigning s then needs #pc2 <= {Alice->}. One
        // pc report each for method and if.
        assertTrue(compile("class P {\n int{Alice->} s;\n void m{}() {\n if (s > 0) {\n s = 1;\n }\n }\n}\n"));
        assertEquals(List.of("#code_pc_bound0 == {}", "{} <= #pc1", "{Alice->; #pc1} <= #pc2", "#pc2 <= {Alice->}"),
                strings(new ArrayList<>(solver().getConstraints())));
        List<InternalCompilerInfo.PCReport> reports = info.getPCReportList();
        assertEquals(List.of("{}", "{Alice->; #pc1}"), reports.stream().map(r -> r.pc.toString()).toList());
        assertEquals(List.of("method", "if"), reports.stream().map(r -> r.node.kind).toList());
    }

    @Test
    void constraintsCarryTheirNodeAndParametersBecomeVariables() throws IOException {
        assertTrue(compile("class A {\n int{Bob->} out;\n void m{}(int{Bob->} a) {\n out = a;\n }\n}\n"));
        List<SeltatoLabelConstraint> constraints = new ArrayList<>(solver().getConstraints());
        // Parameter a becomes #var_a, tied to its own label by an equality that has no node; the
        // assignment joins #var_a with the pc.
        assertEquals(List.of("#var_a == a", "#code_pc_bound0 == {}", "{} <= #pc1", "{#var_a; #pc1} <= {Bob->}"),
                strings(constraints));
        assertEquals(LabelConstraint.EQUAL, constraints.get(0).kind());
        assertNull(constraints.get(0).node());
        assertEquals("method", constraints.get(1).node().kind);
        assertEquals("assign", constraints.get(3).node().kind);
        assertSame(solver(), info.getNodeSolverMap().get(info.getPathASTMap().values().iterator().next()));
        // The same compiler can compile a second file after the first, here a class with only a
        // field.
        assertTrue(compiler.compileFiles(List.of(write("E.jif", "class E {\n int{} f;\n}\n"))));
    }

    @Test
    void failedConstraintsAreExplainedFromTheSolverHistory() throws IOException {
        assertFalse(compile(LEAK));
        // Splitting on the message and subtracting one counts its occurrences: one failure per
        // method.
        assertEquals(2, errors.toString().split("Label constraint failure").length - 1);
        List<LabelConstraint> errorConstraints = info.getErrorConstraints();
        assertEquals(List.of("#pc2 <= {}", "{Alice->; #pc4} <= {}"), strings(errorConstraints));

        List<ConstraintFailure> failed = new ArrayList<>();
        List<LabelConstraint> why = new ArrayList<>();
        solver().blameEngine().getErrorSet(errorConstraints.get(0), failed, why);
        // Traced blame for #pc2 <= {}: #pc2 was raised by {#pc1; x} <= #pc2, and x by {Alice->;
        // #pc1} <= x. This gives three failures ending at Alice's label, which no further step
        // explains.
        assertEquals(List.of("{#pc1; x} <= #pc2", "{Alice->; #pc1} <= x"), strings(why));
        assertEquals(List.of("#pc2 <= {}", "{#pc1; x} <= {}", "{Alice->; #pc1} <= {}"),
                failed.stream().map(f -> f.lhs + " <= " + f.rhs).toList());

        failed.clear();
        why.clear();
        // The direct flow raised no variable, so its own failure is the only one and there is no
        // why step.
        solver().blameEngine().getErrorSet(errorConstraints.get(1), failed, why);
        assertEquals(1, failed.size());
        assertTrue(why.isEmpty());
    }

    @Test
    void progressMonitorHearsOfEveryRun() throws IOException {
        List<String> events = new ArrayList<>();
        ((SeltatoScheduler) ext.scheduler()).setProgressMonitor(new PolyglotProgressMonitor() {
            public void notifyStarting(int goalCount) {
                events.add("start " + goalCount);
            }

            public void notifyGoalsFinished(int numFinished, Goal goal) {
                events.add(numFinished + " " + goal.getClass().getSimpleName());
            }

            public void notifyAllFinished() {
                events.add("all finished");
            }
        });
        assertTrue(compile("class S {\n void m() {\n }\n}\n"));
        // Goals are attempted before their prerequisites and retried after them, so SaveJifASTGoal
        // and Disambiguated appear both at 0 and at 3.
        assertEquals(List.of("start 5", "0 SaveJifASTGoal", "0 Disambiguated", "0 Parsed", "3 LabelsChecked",
                "3 TypeChecked", "3 Disambiguated", "3 SaveJifASTGoal", "all finished"), events);
        events.clear();
        assertFalse(compiler.compileFiles(List.of(write("B.jif", "class B {\n oops\n}\n"))));
        // A parse error still ends with the all-finished notice.
        assertEquals("all finished", events.get(events.size() - 1));
    }

    @Test
    void compilerInfoKeepsSolversUntilCleared() throws IOException {
        // The compile result is ignored; only the recorded state is checked.
        compile(LEAK);
        assertEquals(1, info.getSolvers().size());
        assertSame(solver(), info.getNodeSolverMap().values().iterator().next());
        info.clear();
        assertTrue(info.getSolvers().isEmpty() && info.getNodeSolverMap().isEmpty() && info.getErrorConstraints().isEmpty()
                && info.getPCReportList().isEmpty() && info.getPathJobMap().isEmpty() && info.getPathASTMap().isEmpty());
        // clear also resets the pc counter used to number pc variables.
        assertEquals(0, info.getCurrentPCIndex());
    }

    @Test
    void contextMakesNoVariableForNotTakenOrTheCurrentPc() throws IOException {
        assertTrue(compile("class N {\n void m() {\n if (1 > 0) {\n }\n }\n}\n"));
        // The if adds the only pc report; the method itself adds none here.
        assertEquals(1, info.getPCReportList().size());

        // A checker made outside any compile, with a null job, gives a context to drive by hand.
        SeltatoLabelChecker lc = (SeltatoLabelChecker) ext.createLabelChecker(null, true, false, true);
        SeltatoContext_c context = (SeltatoContext_c) lc.context();
        NotTaken notTaken = new NotTaken(null);
        context.setPc(notTaken, lc);
        context.setCurrentCodePCBound(notTaken);
        assertSame(notTaken, context.pc());
        // Neither the NotTaken pc nor the NotTaken code bound adds a pc report.
        assertEquals(1, info.getPCReportList().size());
        assertEquals(2, info.getCurrentPCIndex());
    }

    @Test
    void solverReportsAConstraintOnceWhenSolvedAgain() throws Exception {
        assertFalse(compile(LEAK));
        // Solving the same solver again reports nothing new: still two error constraints and two
        // queued errors.
        solver().solve();
        assertEquals(2, info.getErrorConstraints().size());
        assertEquals(2, compiler.errorQueue().errorCount());
    }

    @Test
    void blameEngineRejectsAStepThatIsNoEarlierThanTheStepBefore() throws IOException {
        compile(LEAK);
        LabelConstraint c = info.getErrorConstraints().get(0);
        SeltatoBlameEngine_c be = solver().blameEngine();
        // The failure's own change time is given as the bound for the next step; a step at that
        // same time is not earlier, so getErrorSetSafe throws.
        int time = be.getFailureChange(c.lhs(), c.rhs(), c.env()).getTime();
        assertThrows(InternalCompilerError.class,
                () -> be.getErrorSetSafe(c.lhs(), c.rhs(), c.env(), time, new ArrayList<>(), new ArrayList<>()));
    }
}
