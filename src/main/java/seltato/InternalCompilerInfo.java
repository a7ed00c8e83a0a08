package seltato;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jif.types.LabelConstraint;
import jif.types.Solver;
import jif.types.label.Label;

import seltato.types.SeltatoSolver;

import polyglot.ast.Node;
import polyglot.frontend.Job;

/**
 * This is a singleton class that provides information to the rest of the Seltato
 * components about the internals of jif. It provides methods to store information
 * that the compiler collects during analysis related to the analyzed file(s).
 */
public class InternalCompilerInfo {
	
	/* Singleton instance. */
	static InternalCompilerInfo theInstance = null;
	
	/* Index appended to the names of newly generated pc variables. */
	protected int currentPCIndex;
		
	/* This is a map of file names (as Strings) to their Jobs.
	 * During compilation, ExtensionInfo adds entries to the map
	 * as it creates the compile goals. */
	protected Map<String, Job> pathFileNameToJobMap;
	
	/** For each Job of a file to compile, this is the corresponding
	 * saved AST. */
	protected Map<String, Node> pathFileNameToSavedASTMap;
	
	/**
	 * Map of AST nodes to the Solvers used for them. */
	protected Map<Node, Solver> nodeToSolverMap;
	
	/**
	 * This is a list of the constraints that have been reported as errors. */
	protected List<LabelConstraint> errorConstraints;
	
	/**
	 * One entry per pc change recorded by SeltatoContext_c, kept in the order the changes were
	 * made.
	 */
	protected List<PCReport> pcReports;
	
	/**
	 * A collection of Solvers found while analysing current
	 * jif file. */
	protected Collection<SeltatoSolver> solvers;
	
	/**
	 * Grants global access to the Seltato info.
	 * @return Instance of the Seltato info.
	 */
	public static synchronized InternalCompilerInfo getInstance() {
		if (theInstance == null) {
			theInstance = new InternalCompilerInfo();
		}
		
		return theInstance;
	}
	
	/** Constructor: initialize all data structures. */
	protected InternalCompilerInfo() {
		// Linked maps keep insertion order, so iteration follows the order in which jobs, ASTs and
		// nodes were added.
		this.pathFileNameToJobMap = new LinkedHashMap<String, Job>();
		this.pathFileNameToSavedASTMap = new LinkedHashMap<String, Node>();
		this.nodeToSolverMap = new LinkedHashMap<Node, Solver>();
		
		// clear() also resets this to 0, so pc variable names repeat in a compilation that follows
		// a clear.
		currentPCIndex = 0;
		
		errorConstraints = new LinkedList<LabelConstraint>();
		
		pcReports = new LinkedList<PCReport>();
		
		this.solvers = new LinkedList<SeltatoSolver>();
	}
	
	/** Clears all information stored into the singleton. */
	public void clear() {
		// Collections are emptied in place, so maps and lists already handed out by the getters
		// become empty too.
		this.currentPCIndex = 0;
		this.pathFileNameToJobMap.clear();
		this.pathFileNameToSavedASTMap.clear();
		this.nodeToSolverMap.clear();
		this.errorConstraints.clear();
		this.pcReports.clear();
		this.solvers.clear();
	}
	
	/**
	 * A record of a pc change and the node that caused it.
	 *
	 */
	public class PCReport {
		/**
		 * PCReport is an inner class, so every report also holds a reference to this singleton.
		 */
		public Label pc;
		public Node node;
		public String explanation;
		public PCReport(Label pc, Node node, String explanation) {
			this.pc = pc;
			this.node = node;
			this.explanation = explanation;
		}
	}
	
	/**
	 * Adds a label constraint to the list of error
	 * constraints. 
	 * @param c Constraint to add.
	 */
	public void addErrorConstraint(LabelConstraint c) {
		this.errorConstraints.add(c);
		return;
	}
	
	/**
	 * Adds a mapping from (AstNode, Solver) pair to this
	 * internal compiler information singleton.
	 * @param newN AST node.
	 * @param solver Solver used in the label checking of the
	 * specified <tt>newN</tt> node.
	 */
	public void addNodeSolverPair(Node newN, Solver solver) {
		// put replaces any solver stored earlier for an equal node.
		this.nodeToSolverMap.put(newN, solver);
		
		return;
	}
	
	/**
	 * Adds a mapping from Path name to Job to the
	 * current set of Jif compilation info.
	 * @param path Path name of corresponding job.
	 * @param job Job to add to mapping.
	 */
	public void addJobForPath(String path, Job job) {
		// A later job for the same path replaces the earlier one.
		this.pathFileNameToJobMap.put(path, job);
	}
	
	/**
	 * Adds a mapping from Path name to AST to the
	 * current set of Jif compilation info.
	 * @param path Path name of source file (name of compilation unit basically)
	 * @param ast AST to add to mapping. */
	public void addASTForPath(String path, Node ast) {
		this.pathFileNameToSavedASTMap.put(path, ast);
	}
	
	/**
	 * Records a pc change.
	 * @param newPC
	 * @param causingNode
	 * @param explanation
	 */
	public void addPCReport(Label newPC, Node causingNode, String explanation) {
		this.pcReports.add(new PCReport(newPC, causingNode, explanation));
		return;
	}
	
	/**
	 * @return List of <tt>LabelConstraint</tt>s that have been
	 * reported as errors. */
	public List<LabelConstraint> getErrorConstraints() {
		// Returns the live list; SeltatoSolver_c checks it to report each constraint only once.
		return this.errorConstraints;
	}
	
	/**
	 * @return Map of (AstNode, Solver) pairs that were added.
	 */
	public Map<Node, Solver> getNodeSolverMap() {
		return this.nodeToSolverMap;
	}
	
	/**
	 * Returns a mapping of Path file names to Jobs for all
	 * files that are currently being compiled.
	 * @return Map. Will never be null.
	 */
	public Map<String, Job> getPathJobMap() {
		return this.pathFileNameToJobMap;
	}
	
	/**
	 * Gets a map of Path file names to the saved AST Nodes.
	 * @return Map of file names to saved AST Nodes.
	 */
	public Map<String, Node> getPathASTMap() {
		return this.pathFileNameToSavedASTMap;
	}
	
	/**
	 * @return the recorded pc changes.
	 */
	public List<PCReport> getPCReportList() {
		return this.pcReports;
	}
	
	/**
	 * Gets current PC index.
	 */
	public int getCurrentPCIndex() {
		// Reading and incrementing are separate calls; SeltatoContext_c always does both in turn
		// to get a unique index.
		return this.currentPCIndex;
	}
	
	/**
	 * Increments current PC index. 
	 */
	public void incrementCurrentPCIndex() {
		this.currentPCIndex++;
	}
	
	/**
	 * Add a new solver to the colleciton of solvers used during this Jif file analysis.
	 * 
	 * @param s a new solver.
	 */
	public void registerSolver(SeltatoSolver s) {
		// Kept as a list, so registering the same solver twice stores it twice.
		this.solvers.add(s);
	}
	
	/**
	 * Get the solvers that have been registered.
	 * @return collection of SeltatoSolvers.
	 */
	public Collection<SeltatoSolver> getSolvers() {
		return this.solvers;
	}
}
