package bridge.algorithms.common;

import bridge.abstractClasses.AbstractScalar;
import bridge.interfaces.Cycle;
import bridge.interfaces.Graph;
import bridge.interfaces.Link;
import bridge.interfaces.Map;

import java.util.HashSet;
import java.util.Iterator;

/**
 This class will generare the full set of elementary cycles (cycli ) that will
 not
 have a weight greater than the max cost in parameter of the constructor.

 @param V is the type of vertices of the input graph;
 @param E is the type of the edges of the input graph;
 @param G if the graph type of the input graph.
 @category graph
 */
public abstract class FindElementaryCycles<V, E extends Link<V>, G extends Graph<V, E>> {
	
	/**
	 The input graph. The run method works on a copy of it, so the input graph
	 is not modified.
	 */
	private G g_;
	/**
	 The edge cost represents the cost associated to each edge.
	 */
	private Map edgeCost_;
	/**
	 The maximum cost is a constant associated to the problem. The cycli with
	 weight
	 greater than this maximum cost will not be inserted in the results of
	 the run.
	 */
	private AbstractScalar maxCost_;
	/**
	 The results are kept in this set, to be accessed by the getter
	 getSolution()
	 method of this class.
	 */
	private HashSet<Cycle<V, E>> solutions_;
	/**
	 The default edge cost name associated to the map for cost retrieval.
	 */
	private String edgeCostName = "EDGE_COST_NAME";
	/**
	 The context used when accessing the map of costs for cycli
	 computation. By default it is the input graph.
	 */
	private Object edgeCostContext_;

	/**
	 This method has to be overwritten to instanciate the type of the CopyGraph
	 class
	 that will be in parameter of the findElementaryCycles class.

	 @return a new instance of CopyGraph that will be used as a helper to the
	 current algorithm.
	 */
	protected abstract CopyGraph<V, E, G> createCopyGraph();

	/**
	 This method has to be overwritten by the user, to instanciate the helper
	 that
	 will do the job of finding elementary cycli for one and all vertices of
	 the graph.

	 @return an instanciate of the class FindElementaryCyclesFrom.
	 */
	protected abstract FindElementaryCyclesFrom<V, E, G> createFindElementaryCyclesFrom(G graph, V root, Map edgeCost, AbstractScalar maxCost);

	/**
	 This constructor is a convenience constructor for the user, which can
	 provide
	 his own map for the edge costs.

	 @param g is the graph for which elementary cycli will be returned.
	 @param edgeCost is any map that could provide the cost for each edge of
	 the
	 graph.
	 @param maxCost is a numerical value provided by the user to avoid some
	 cycli to be returned by the findElementaryCycles class.
	 */
	public FindElementaryCycles(G g, Map edgeCost, AbstractScalar maxCost) {
		// The cost context defaults to the input graph, not to the copy that the sub-problems
		// search.
		g_ = g;
		edgeCost_ = edgeCost;
		maxCost_ = maxCost;
		edgeCostContext_ = g;
		solutions_ = new HashSet<Cycle<V, E>>();
	}

	/**
	 This convenience constructor uses no cost map, so the cost of a path is
	 its number of edges.

	 @param g is the graph for which elementary cycli will be returned.
	 @param maxCost is a numerical value provided by the user to avoid some
	 cycli to be returned by the findElementaryCycles class.
	 */
	public FindElementaryCycles(G g, AbstractScalar maxCost) {
		// With no cost map, the sub-problems measure a path by its number of edges.
		this(g, null, maxCost);
	}

	/**
	 The run will permit to execute the algorithm with the user's parameters.
	 The graph is first copied, and the retrieval of the cycli of each
	 vertex of the graph will be done by a call to the
	 FindElementaryCyclesFrom class.
	 */
	public void run() {
		//creation of a copy of the graph so that the input is not modified
		CopyGraph<V, E, G> copyGraph = createCopyGraph();
		// The copy loses edges and vertices during the run, while g_ is left as it is.
		G copy = copyGraph.copyGraph (g_);
		//launch the cycle detection
		Iterator<V> vertexIt = g_.vertexSet().iterator();
		V currentVertex;
		while (vertexIt.hasNext()) {
			currentVertex = vertexIt.next();
			// Each sub-problem searches the copy, which no longer holds the earlier roots. A cycle
			// is therefore found only from the first of its vertices in iteration order.
			FindElementaryCyclesFrom<V, E, G> subProblem = createFindElementaryCyclesFrom(copy, currentVertex, edgeCost_, maxCost_);
			subProblem.setEdgeCostName(edgeCostName);
			subProblem.setEdgeCostContext(edgeCostContext_);
			subProblem.run();
			// Results accumulate in solutions_, which is never cleared, so calling run twice adds
			// to the earlier results.
			solutions_.addAll(subProblem.getCycles());
			//update the current object vertexSet in order that no
			//recomputation will be done.
			copy.removeVertex(currentVertex);
		}
	}

	/**
	 The set method will allow the retrieval of weights in the correct way.
	 @param name the weight-id we will use with the weight contained in the
	 edge set.
	 */
	public void setEdgeCostName(String name) {
		edgeCostName = name;
	}

	/**
	 The method setEdgeCostContext will allow the retrieval of costs in the
	 edge set.
	 @param context is the context used when the costs are accessed.
	 */
	public void setEdgeCostContext(Object context) {
		edgeCostContext_ = context;
	}

	/**
	 Thee method getSolution will returns the solution computed by this
	 algorithms.
	 It will so be possible to get the cycli of the graph in an HashSet
	 container.
	 @return the set of cycli with this method.
	 */
	public HashSet<Cycle<V, E>> getSolution() {
		// This returns the live set, not a copy.
		return solutions_;
	}
}
