package seltato.visit;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;

import jif.types.JifContext;
import jif.types.LabelConstraint;
import jif.types.LabelConstraintMessage;
import jif.types.LabelSubstitution;
import jif.types.NamedLabel;
import jif.types.Solver;
import jif.types.label.ArgLabel;
import jif.types.label.Label;
import jif.types.label.ThisLabel;
import jif.types.label.VarLabel;
import jif.visit.LabelChecker;

import seltato.types.SeltatoContext_c;
import seltato.types.SeltatoLabelConstraint;
import seltato.types.SeltatoTypeSystem;

import polyglot.ast.Node;
import polyglot.ast.NodeFactory;
import polyglot.frontend.Job;
import polyglot.types.SemanticException;
import polyglot.types.TypeSystem;
import polyglot.util.ErrorInfo;
import polyglot.util.InternalCompilerError;

public class SeltatoLabelChecker extends LabelChecker {

  protected boolean isFieldLabelResolver;
  
  // keep track of the current node, as well as the nodes enclosing it
  protected Node currentNode;
  protected LinkedList<Node> lastNodes = new LinkedList<>();

  // Warning, the values in this map are NOT COPIED, but ARE REFERENCED
  // be careful. Essentially, when you are adding or removing things from
  // a constraint set, you need to first replace the element in the map
  // with a new set
  private HashMap<Solver, LinkedList<SeltatoLabelConstraint>> solverConstraints = new HashMap<>();

  public SeltatoLabelChecker(Job job, TypeSystem ts, NodeFactory nf,
      boolean solvePerClassBody, boolean solvePerMethod,
      boolean isFieldLabelResolver) {
    super(job, ts, nf, solvePerClassBody, solvePerMethod, isFieldLabelResolver);
    ((SeltatoContext_c) this.context()).setLabelChecker(this);
    this.isFieldLabelResolver = isFieldLabelResolver;
  }

  @Override
  protected Node preLabelCheck(Node n) {
    // save currentNode to lastNodes, then update currentNode
    lastNodes.push(currentNode);
    currentNode = n;
    return super.preLabelCheck(n);
  }

  @Override
  protected Node postLabelCheck(Node old, Node n) {
    // restore currentNode from lastNodes
    currentNode = lastNodes.pop();
    return super.postLabelCheck(old, n);
  }

  public Node getCurrentNode() {
    return currentNode;
  }

  @Override
  protected Node solveConstraints(Node n) {

    // keep track of the solver for this node, for later consumption
    ((SeltatoTypeSystem) ts).getInternalCompilerInfo().addNodeSolverPair(n,
        solver);

    // Refactor the temp constraints and try solving with the solver
    try {

      // Since we don't know the final labels of the ArgLabel and ThisLabel
      // variables,
      // and since different argument names and types refer to each other under
      // renaming, we need to do a bit of trickery to make this all work out.
      // We just make new #var_<name> variables here and refactor all the
      // arglabels
      // from the temporary constraints
      refactorArgLabelsFromTempConstraints();

      for (LabelConstraint c : solverConstraints.get(solver))
        solver.addConstraint(c);
      
     
      return super.solveConstraints(n);
    } catch (SemanticException e) {
      // A semantic error is queued as a compiler error and the node is returned unchanged, so
      // checking goes on.
      job.compiler().errorQueue().enqueue(ErrorInfo.SEMANTIC_ERROR, e.getMessage(),
          e.position());
      return n;
    }
  }

  private void refactorArgLabelsFromTempConstraints() {

    // Gather a list of points to replace
    Collection<Label> replaceLabels = new LinkedHashSet<>();
    fillArgLabelsAndThisLabelsFromTempConstraints(replaceLabels);

    // Create a new set of fresh variables from this list of points
    final Map<Label, VarLabel> argLabelToReplacementMap = new HashMap<>();
    for (Label al : replaceLabels) {
      // create a new variable
      VarLabel replacementVarLabel = null;
      if (al instanceof ArgLabel) {
        replacementVarLabel = ts.freshLabelVariable(al.position(),
            "#var_" + ((ArgLabel) al).name(), al.description());
      }
      // A ThisLabel has no name(), so its toString() forms the variable name.
      if (al instanceof ThisLabel) {
        replacementVarLabel = ts.freshLabelVariable(al.position(),
            "#var_" + al.toString(), al.description());
      }
      // record it in the map
      argLabelToReplacementMap.put(al, replacementVarLabel);
    }

    // Generate the substitution
    LabelSubstitution replaceArgLabelSubstitution = new LabelSubstitution() {
      @Override
      public Label substLabel(Label L) throws SemanticException {
        // Labels that are not in the map, including every label other than an arg or this label,
        // pass through unchanged.
        if (argLabelToReplacementMap.containsKey(L))
          return argLabelToReplacementMap.get(L);
        return L;
      }

      @Override
      public String toString() {
        return "replace arg substitution";
      }
    };

    try {
      // A new list is stored rather than edited in place, as the map's warning requires.
      solverConstraints.put(solver, substituteInLabelConstraintSet(
          replaceArgLabelSubstitution, solverConstraints.get(solver)));

      // Add the definitional constraints to ensure these new variables
      // are substitutable for the argument labels
      LinkedList<SeltatoLabelConstraint> definitionalConstraints = new LinkedList<>();
      for (Label al : replaceLabels) {
        // Ties each fresh variable to its original label by equality.
        definitionalConstraints.add(new SeltatoLabelConstraint(new NamedLabel(
            "", argLabelToReplacementMap.get(al)), LabelConstraint.EQUAL,
            new NamedLabel("", al), context().labelEnv(), al.position(),
            new LabelConstraintMessage(), null, false));
      }
      LinkedList<SeltatoLabelConstraint> constraintsForCurrentSolver = solverConstraints
          .get(solver);
      // Taking from the back and pushing to the front keeps the order: with definitions [d1,d2]
      // and stored [c1], the result is [d1,d2,c1].
      while (!definitionalConstraints.isEmpty())
        constraintsForCurrentSolver.addFirst(definitionalConstraints
            .removeLast());
      solverConstraints.put(solver, constraintsForCurrentSolver);

    } catch (SemanticException e) {
      // shouldn't really happen here
      throw new InternalCompilerError(e);
    }

  }

  private void fillArgLabelsAndThisLabelsFromTempConstraints(
      final Collection<Label> replaceLabels) {

    // This substitution only collects labels and returns each one unchanged. The stored list is
    // still rebuilt as a side effect.
    LabelSubstitution ls = new LabelSubstitution() {
      @Override
      public Label substLabel(Label L) throws SemanticException {
        if (L instanceof ArgLabel)
          replaceLabels.add(L);
        if (L instanceof ThisLabel)
          replaceLabels.add(L);
        return L;
      }
    };

    try {
      solverConstraints.put(solver,
          substituteInLabelConstraintSet(ls, solverConstraints.getOrDefault(solver, new LinkedList<>())));
    } catch (SemanticException e) {
      // shouldn't really happen here
      throw new InternalCompilerError(e);
    }

  }

  private LinkedList<SeltatoLabelConstraint> substituteInLabelConstraintSet(
      LabelSubstitution ls, Collection<SeltatoLabelConstraint> tempConstraints)
      throws SemanticException {
    LinkedList<SeltatoLabelConstraint> returnConstraints = new LinkedList<SeltatoLabelConstraint>();
    for (SeltatoLabelConstraint c : tempConstraints) {

      SeltatoLabelConstraint newC = substituteInLabelConstraint(ls, c);
      returnConstraints.add(newC);
    }
    return returnConstraints;
  }

  private SeltatoLabelConstraint substituteInLabelConstraint(LabelSubstitution ls,
      final SeltatoLabelConstraint c) throws SemanticException {
    // The rebuilt constraint keeps its names, kind, env, position, node and report flag. Its
    // messages defer to the original constraint.
    return new SeltatoLabelConstraint(new NamedLabel(c.namedLhs().name(), c
        .lhs().subst(ls)), c.kind(), new NamedLabel(c.namedRhs().name(), c
        .rhs().subst(ls)), c.env(), c.position(), new LabelConstraintMessage() {
      @Override
      public String msg() {
        return c.msg();
      }

      @Override
      public String detailMsg() {
        return c.detailMsg();
      }

      @Override
      public String technicalMsg() {
        return c.technicalMsg();
      }
    }, c.node(), c.report());

  }

  @Override
  protected void constrain(LabelConstraint c) throws SemanticException {
    // constrain with the current solver
    SeltatoLabelConstraint convertedConstraint = convertLabelConstraint(c);
    // The field label resolver defers all constraints until solveConstraints, so they are added
    // after the #var_ rewriting.
    if (isFieldLabelResolver) {
      // save the constraint so that they can all be added with the type
      // variables
      // and with a clean start when the constraints are solved
      LinkedList<SeltatoLabelConstraint> constraintsForSolver = solverConstraints
          .get(solver);
      // A list is created on the first constraint seen for each solver.
      if (solverConstraints.get(solver) == null)
        constraintsForSolver = new LinkedList<>();
      constraintsForSolver.add(convertedConstraint);
      solverConstraints.put(solver, constraintsForSolver);
    } else {
      super.constrain(convertedConstraint);
    }
  }

  private SeltatoLabelConstraint convertLabelConstraint(LabelConstraint c) {
    // Attaches the node being checked, so the constraint can be traced back to that node.
    return new SeltatoLabelConstraint(c, currentNode);
  }

  @Override
  public LabelChecker context(JifContext c) {
    // Whatever checker super returns is linked to its own context. The cast assumes that checker
    // is a SeltatoLabelChecker.
    final SeltatoLabelChecker superChecker = (SeltatoLabelChecker) super
        .context(c);
    ((SeltatoContext_c) superChecker.context())
        .setLabelChecker(superChecker);
    return superChecker;
  }

  @Override
  public Solver solver() {
    return super.solver();
  }
}
