// Part of the stand-in for the Jif compiler: reaches each goal after its prerequisites.
package polyglot.frontend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import polyglot.ast.Node;
import polyglot.frontend.goals.AbstractGoal;
import polyglot.frontend.goals.Goal;
import polyglot.util.ErrorInfo;
import polyglot.util.ErrorQueue;

public class Scheduler {
    protected ExtensionInfo extInfo;
    /** Every interned goal, mapped to itself. */
    protected Map<Goal, Goal> goals = new LinkedHashMap<>();
    /** The goals that runToCompletion attempts, in the order added. */
    protected List<Goal> added = new ArrayList<>();
    /** The prerequisites added with addPrerequisiteDependency. */
    protected Map<Goal, List<Goal>> dependencies = new HashMap<>();
    /** Goals attempted and not reached; they are not attempted again. */
    protected Set<Goal> failed = new HashSet<>();

    public Scheduler(ExtensionInfo extInfo) {
        this.extInfo = extInfo;
    }

    /** @return the goal equal to the given one that the scheduler holds. */
    public Goal internGoal(Goal goal) {
        goals.putIfAbsent(goal, goal);
        return goals.get(goal);
    }

    public void addGoal(Goal goal) {
        added.add(internGoal(goal));
    }

    public void addPrerequisiteDependency(Goal goal, Goal prerequisite) throws CyclicDependencyException {
        if (dependsOn(prerequisite, goal)) {
            throw new CyclicDependencyException(goal + " would depend on itself through " + prerequisite);
        }
        dependencies.computeIfAbsent(internGoal(goal), g -> new ArrayList<>()).add(internGoal(prerequisite));
    }

    protected List<Goal> prerequisites(Goal goal) {
        List<Goal> result = new ArrayList<>();
        for (Goal g : goal.prerequisiteGoals(this)) {
            result.add(internGoal(g));
        }
        result.addAll(dependencies.getOrDefault(goal, List.of()));
        return result;
    }

    protected boolean dependsOn(Goal goal, Goal other) {
        if (goal.equals(other)) {
            return true;
        }
        for (Goal g : prerequisites(goal)) {
            if (dependsOn(g, other)) {
                return true;
            }
        }
        return false;
    }

    /** @return true when every goal added was reached. */
    public boolean runToCompletion() {
        boolean reached = true;
        for (int i = 0; i < added.size(); i++) {
            reached &= attemptGoal(added.get(i), new HashSet<>());
        }
        return reached;
    }

    /** Attempts the prerequisites, then runs the goal's pass; a pass that queues an error fails. */
    protected boolean attemptGoal(Goal goal, Set<Goal> above) {
        if (goal.hasBeenReached() || failed.contains(goal) || above.contains(goal)) {
            return goal.hasBeenReached();
        }
        Set<Goal> path = new HashSet<>(above);
        path.add(goal);
        boolean ready = true;
        for (Goal g : prerequisites(goal)) {
            ready = ready && attemptGoal(g, path);
        }
        ErrorQueue queue = extInfo.compiler().errorQueue();
        int errors = queue.errorCount();
        if (ready && goal.createPass(extInfo).run() && queue.errorCount() == errors) {
            goal.markReached();
        } else {
            failed.add(goal);
        }
        return goal.hasBeenReached();
    }

    public Goal Parsed(Job job) {
        return internGoal(new Parsed(job));
    }

    public Goal Disambiguated(Job job) {
        return internGoal(new Disambiguated(job));
    }

    public Goal TypeChecked(Job job) {
        return internGoal(new TypeChecked(job));
    }

    /** Parses the job's file into its AST. */
    public static class Parsed extends AbstractGoal {
        public Parsed(Job job) {
            super(job);
        }

        public Pass createPass(ExtensionInfo extInfo) {
            return () -> Parser.parse(job);
        }
    }

    /** Has nothing to do: the subset's names need no disambiguation. */
    public static class Disambiguated extends AbstractGoal {
        public Disambiguated(Job job) {
            super(job);
        }

        public Pass createPass(ExtensionInfo extInfo) {
            return () -> true;
        }

        public Collection<Goal> prerequisiteGoals(Scheduler scheduler) {
            return List.of(scheduler.Parsed(job));
        }
    }

    /** Checks that every name used is declared. */
    public static class TypeChecked extends AbstractGoal {
        public TypeChecked(Job job) {
            super(job);
        }

        public Pass createPass(ExtensionInfo extInfo) {
            return () -> {
                check(job.ast(), new HashSet<>(Set.of("this")), job.compiler().errorQueue());
                return true;
            };
        }

        public Collection<Goal> prerequisiteGoals(Scheduler scheduler) {
            return List.of(scheduler.Disambiguated(job));
        }

        /** Fields are in scope in the whole class, parameters and locals from their declaration to the end of their block. */
        protected static void check(Node n, Set<String> scope, ErrorQueue queue) {
            if (n.kind.equals("class")) {
                for (Node c : n.children) {
                    if (c.kind.equals("field")) {
                        scope.add(c.name);
                    }
                }
            }
            List<String> used = Parser.names(n.expr);
            if (n.kind.equals("assign")) {
                used.add(n.name);
            }
            for (String name : used) {
                if (!scope.contains(name)) {
                    queue.enqueue(ErrorInfo.SEMANTIC_ERROR, "Cannot find variable " + name, n.position());
                }
            }
            if (n.kind.equals("param") || n.kind.equals("local")) {
                scope.add(n.name);
            }
            Set<String> inner = new HashSet<>(scope);
            for (Node c : n.children) {
                check(c, inner, queue);
            }
        }
    }
}
