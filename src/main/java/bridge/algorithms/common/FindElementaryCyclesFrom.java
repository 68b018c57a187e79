package bridge.algorithms.common;

import bridge.abstractClasses.AbstractScalar;
import bridge.interfaces.Cycle;
import bridge.interfaces.Graph;
import bridge.interfaces.HierarchicalSet;
import bridge.interfaces.Link;
import bridge.interfaces.Map;
import bridge.interfaces.Path;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 FindElementairyCyclesFrom is a class from one vertex of the graph. The
 constructor has
 to be the graph, and the root vertex of the path. The
 algorithm will
 then proceed to the cycli detection.
 @param V is the type of vertices of the input graph;
 @param E is the type of the edges of the input graph;
 @param G if the graph type of the input graph.
 @category graph
 */
public abstract class FindElementaryCyclesFrom<V, E extends Link<V>, G extends Graph<V, E>> {
	/**
	 The source graph. The run method removes from it the edges leaving
	 the root.
	 */
	private G g_;
	/**
	 The root vertex of the cycli to find in the graph.
	 */
	private V root_;
	/**
	 The edge cost can be any numerical value (integer or real) that could be
	 used by
	 the algorithm to perform the cost sum of a set of neighboring edges.
	 */
	private Map edgeCost_;
	/**
	 The maxCost_ will be the way used by the algorithm to perform a
	 classification
	 of elementary cycli according to their weight. The weight used to
	 differentiate
	 the cycli are the cumulative weight associated to each edge of the
	 elementary cycle.
	 */
	private AbstractScalar maxCost_;
	/**
	 The list of elementary cycli is kept in a container and returned by
	 getCycles().
	 */
	private HashSet<Cycle<V, E>> solutions;
	/**
	 The weight name used to retrieve the edge costs from the map.
	 */
	private String edgeCostName = "EDGE_COST_NAME";
	/**
	 The context where the cost call will retrieve the numerical values of
	 costs.
	 */
	private Object edgeCostContext;
	/**
	 The HashMap predecessor will contain the list of all predecessors of a
	 vertex
	 of the graph.
	 */
	private HashMap<V, HashSet<V>> predecessor;

	/**
	 This abstract method has to be implemented by the user to create instances
	 of
	 the subclasses of the class Path that needs it. It will always be done
	 according
	 to the demands of the algorithm.
	 @return an instance of the subclass of Path used by the algorithm.
	 */
	protected abstract Path<V, E> createPath();

	/**
	 The createCycle method will create a new instance of the class Cycle with
	 the parameters provided by the cycle detection class.
	 Because Path could be either modifiable path or unmodifiable path, the
	 elementary cycles have to be created by the user of the class.
	 @param p is a path which contain a simple path from a vertex v.
	 @param closure edge allows to close the cycle from the last vertex of the
	 path to
	 the first vertex of the path.
	 @return a new Cycle created with the closure edge and the simple path in
	 parameter.
	 */
	protected abstract Cycle<V, E> createCycle(Path<V, E> p, E closure);

	/**
	 The createIntegerScalar methods allows the creation of a new type in order
	 to store the weight of the edges according to its size.
	 @param integer is the integer value stored by the subclass of Scalar.
	 @return an instance of AbstractScalar which represents the numerical
	 value of the integer in parameter.
	 */
	protected abstract AbstractScalar createIntegerScalar(int integer);

	/**
	 The main class constructor.
	 @param g is the graph in which the cycli are searched.
	 @param root is the vertex from which we want to find all the cycli of the
	 graph.
	 @param edgeCost is a map that stores the cost of each edge of the graph.
	 @param maxCost is the maximum cost, i.e. the limit for a cycle weight
	 summation which disqualifies the cycle to be stored by the algorithm. All
	 cycles with a weight greater than the maximum cost won't be added to the
	 solution.
	 */
	public FindElementaryCyclesFrom(G g, V root, Map edgeCost, AbstractScalar maxCost) {
		// The cost context defaults to the searched graph g.
		g_ = g;
		root_ = root;
		edgeCost_ = edgeCost;
		maxCost_ = maxCost;
		solutions = new HashSet<Cycle<V, E>>();
		predecessor = new HashMap<V, HashSet<V>>();
		edgeCostContext = g;
	}

	/**
	 This convenience constructor will chose to associate for each edge of the
	 graph
	 a cost equal to 1 in order to imitate a graph with no weight on each edge.
	 This
	 constructor will fond back by itself to the principal full constructor.
	 @param g is the graph in which the cycli are searched.
	 @param root is the vertex from which we want to find all the cycli of the
	 graph.
	 @param maxLength is the maximum length, i.e. the limit for a cycle weight
	 summation which disqualifies the cycle to be stored by the algorithm. All
	 cycles with a weight greater than the maximum length won't be added to the
	 solution.
	 */
	public FindElementaryCyclesFrom(G g, V root, AbstractScalar maxLength) {
		// A null cost map makes computePathCost use the path length as the cost.
		this(g, root, null, maxLength);
	}

	/**
	 The run method searches the cycli going through the root vertex.
	 */
	public void run() {
		//initialization
		Path<V, E> currentPath = createPath();
		HashSet<V> visited = new HashSet<V>();
		Iterator<V> neighborIt = g_.outNeighborhood(root_).iterator();
		V currentNeighbor;
		E newEdge;
		HierarchicalSet<? extends E> connectingEdge;
		Iterator<? extends E> connectingEdgesIterator;
		//we are using each neighbor of the root to start the cycli detection
		while (neighborIt.hasNext()) {
			currentNeighbor = neighborIt.next();
			//disconnect the edges between the root and this neighbor
			connectingEdge = g_.getEdgesConnected(root_, currentNeighbor);
			connectingEdge.disconnect();
			connectingEdgesIterator = connectingEdge.iterator();
			//there can be several edges between the root and the neighbor
			while (connectingEdgesIterator.hasNext()) {
				newEdge = connectingEdgesIterator.next();
				//check if it could be a cycli
				if (newEdge.isLoop()) {
					Cycle<V, E> c =  createCycle(currentPath, newEdge);
					if (computePathCost(c).compareTo(maxCost_) <= 0)
						solutions.add(c);
				} else {
				// The edge is removed from g_ after it starts the path. Later searches from this
				// root cannot reuse it, and in an undirected graph the walk cannot close a cycle
				// back over it.
				currentPath.concat(newEdge);
				g_.removeEdge(newEdge);
				cycle(currentNeighbor, currentPath, visited);
				// Removing the neighbour end undoes the concat, so the next edge starts from an
				// empty path.
				currentPath.remove(currentNeighbor);
				}
			}
		}
	}

	/**
	 The retrieval method will allow the classes using this one to access the
	 elementary cycli of all these from this root vertex.
	 @return the list of elementary cycli.
	 */
	public HashSet<Cycle<V, E>> getCycles() {
		return solutions;
	}

	/**
	 The set method for the weight-id used to retrieve the edge costs from
	 the map.
	 @param name is the weight-id.
	 */
	public void setEdgeCostName(String name) {
		edgeCostName = name;
	}

	/**
	 The set method for the context where the edge cost is accessed.
	 @param context is the graph's class Object where the cost are accessed.
	 */
	public void setEdgeCostContext(Object context) {
		edgeCostContext = context;
	}

	/**
	 This method computes the full list of cycli for one vertex and returns
	 true
	 if at least one elementary cycle is possible for this vertex.
	 @param v is the current vertex on which we execute the cycle detection.
	 @param currentPath is the path containing the current simple path which do
	 not
	 contains any loop. This path will then be concatenated with the edges of
	 the elementary cycle.
	 @param visited is a container used by the algorithm to avoid superposed
	 cycli
	 detection of one cycle.
	 @return true if the current visited vertex is part of an elementary cycle
	 or if the path cost has exceeded the maximum cost.
	 */

	private boolean cycle(V v, Path<V, E> currentPath, HashSet<V> visited) {
		// The result is true when a cycle closed through v or the cost limit was hit. Such a v is
		// unmarked so that other paths may pass through it again. On false, v stays visited and is
		// blocked until one of its out-neighbours is unmarked.
		boolean flag = false;
		//update to visited vertices
		visited.add(v);
		//update the neighborhood of v
		Iterator<V> neighborIt = g_.outNeighborhood(v).iterator();
		V current;
		while (neighborIt.hasNext()) {
			current = neighborIt.next();
			// Every edge from v to the root closes one cycle with the current path.
			if (current == root_) {
				Iterator<? extends E> connectingEdgesIterator = g_.getEdgesConnected(v, current).iterator();
				while (connectingEdgesIterator.hasNext()) {
					//concat a new cycue to the solution set
					E lastEdge = connectingEdgesIterator.next();
					Cycle<V, E> newCycle = createCycle(currentPath, lastEdge);
					if (computePathCost(newCycle).compareTo(maxCost_) <= 0)
						solutions.add(newCycle);
					flag = true;
				}
			} else if (computePathCost(currentPath).compareTo(maxCost_) > 0) {
				//simple path above the maximum path cost
				flag = true;
			} else if (!visited.contains(current)) {
				//iterate through all edges connected between v and w
				Iterator<? extends E> connectingEdgesIterator = g_.getEdgesConnected(v, current).iterator();
				E newEdge;
				while (connectingEdgesIterator.hasNext()) {
					newEdge = connectingEdgesIterator.next();
					currentPath.concat(newEdge);
					//cycle recursive call for current edge
					flag = cycle(current, currentPath, visited) || flag;
					// Removing the current end pops the edge just added, so each parallel edge
					// starts from the same path.
					currentPath.remove(current);
				}
			}
		}
		//We have to update the predecessor values for each candidate of the
		//procedure
		if (!flag) {
			//now update predecessor
			neighborIt = g_.outNeighborhood(v).iterator();
			while (neighborIt.hasNext()) {
				addPredecessor(neighborIt.next(), v);
			}
		} else {
			//we have to backward to all the possible predecessors that could
			//have
			//had a false result for this cycle
			unmarkNode(visited, v);
		}
		// After the recursive calls have popped their edges, the path must end at v. This is
		// checked only when assertions are enabled.
		assert (currentPath.getEnds()[0] == v) || (currentPath.getEnds()[1] == v);
		return flag;
	}

	/**
	 The addPredecessor method allows to add a new predecessor vertex in the
	 set
	 of predecessor vertices contained by the HashMap predecessor class
	 attribute.
	 @param w the successor of the unmark method.
	 @param newPred is the vertex that we want to add in the set of
	 predecessors
	 of the vertex w.
	 */
	private void addPredecessor(V w, V newPred) {
		// The predecessor set is created on first use. Being a HashSet, it ignores a repeated
		// predecessor.
		if (predecessor.keySet().contains(w)) {
			predecessor.get(w).add(newPred);
		} else {
			HashSet<V> predSet = new HashSet<V>();
			predSet.add(newPred);
			predecessor.put(w, predSet);
		}
	}

	/**
	 This method will be used to unmark all the nodes from any node u in the
	 container.
	 @param visited is the container used by the algorithm to avoid any loop
	 which do not lead to any elementary cycle.
	 @param v is the vertex that is currently tested by the algorithm.
	 */
	private void unmarkNode(HashSet<V> visited, V v) {
		// If v was not visited, the recursion stops here. This ends the unmarking on cycles among
		// predecessors.
		boolean result = visited.remove(v);
		Iterator<V> predIt;
		if (result && predecessor.keySet().contains(v)) {
			predIt = predecessor.get(v).iterator();
			while (predIt.hasNext()) {
				unmarkNode(visited, predIt.next());
				// Each predecessor entry is dropped once it has been followed, so it is used only
				// once.
				predIt.remove();
			}
		} else {
			return;
		}
	}

	/**
	 The computePathCost will take the path in parameter and return the
	 cumulative
	 cost of these edges. The object returned will contain a numerical value
	 that depends
	 of the implementation of this method by the user.
	 @param p is the path whose cost is computed.
	 @return the sum of the weight of the edges of the path.
	 */
	private AbstractScalar computePathCost(Path<V, E> p) {
		// Without a cost map the cost is the edge count; a path of 3 edges costs 3.
		if (edgeCost_ == null)
			return createIntegerScalar(p.length());
		else {
			Iterator<E> edgeIt = p.edgeIterator(p.isDirected() ?
					p.getFirstVertex() : p.getEnds()[0]);
			// The cost stays null until the first edge, so an empty path yields null. The first
			// value is cloned so that add does not change the value held by the map.
			AbstractScalar cost = null;
			E currentEdge;
			while (edgeIt.hasNext()) {
				currentEdge = edgeIt.next();
				//without context, the edge itself is used as context
				if (cost == null) {
					// Without a context, the edge itself is used as the context.
					cost = edgeCostContext != null ?
							edgeCost_.getValue(currentEdge, edgeCostName, edgeCostContext).clone() :
								edgeCost_.getValue(currentEdge, edgeCostName, currentEdge).clone();
				} else {
					cost.add(edgeCostContext != null ?
							edgeCost_.getValue(currentEdge, edgeCostName, edgeCostContext).clone() :
								edgeCost_.getValue(currentEdge, edgeCostName, currentEdge).clone());
				}
			}
			return cost;
		}
	}
}
