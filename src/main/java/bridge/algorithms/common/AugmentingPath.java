package bridge.algorithms.common;

import bridge.abstractClasses.AbstractScalar;
import bridge.interfaces.Graph;
import bridge.interfaces.Link;
import bridge.interfaces.Map;
import bridge.interfaces.Path;

import java.util.HashMap;
import java.util.Iterator;

import tools.dataStructures.Fifo;
import tools.dataStructures.Pair;

/**
 The AugmentingPath allows to find the best path according to the capacity of
 edges.
 If the capacity and the cost of an edge are both two scalars,
 it is easy to select the path that can have the maximum flow and that have the
 lowest cost. The search is a breadth-first traversal from the source which
 records, for each reached vertex, its distance to the source and the flow
 that can be carried up to it.
 @param V is the type of vertices of the input graph;
 @param E is the type of the edges of the input graph;
 @param G if the graph type of the input graph.
 */
public abstract class AugmentingPath<V, E extends Link<V>, G extends Graph<V, E>> {
	/**
	 The current input graph.
	 */
	private G graph_;
	
	/**
	 The current map recording the capacity.
	 */
	private Map capacityMap_;
	
	/**
	 The current map recording the cost.
	 */
	private Map costMap_;
	
	/**
	 The current capacity name.
	 */
	private String capacityName_ = "Capacity";
	
	/**
	 The current context linked to the capacity.
	 */
	private Object capacityContext_ = null;
	
	/**
	 The current cost name.
	 */
	private String costName_ = "Cost";
	
	/**
	 The current context linked to the cost.
	 */
	private Object costContext_ = null;
	
	/**
	 The current solution is the path that can be realised with the maximum
	 capacity that minimises the cost of the edges.
	 The flow is kept in an attribute for the call to the method getFlow().
	 */
	private AbstractScalar pathFlow_ = null;
	
	/**
	 The AugmentingPath is an abstract class because a few methods
	 (creating a new path) have to be defined.
	 */
	protected abstract Path<V, E> createPath();
	
	/**
	 Creates a scalar holding the given integer value. It is used as the
	 cost of an edge when no cost map is set.
	 */
	protected abstract AbstractScalar createInteger(
			int integer);
	
	/**
	 The class reference is passed as a parameter of the constructor.
	 @param g is the fixed graph where we expect to find best paths.
	 */
	public AugmentingPath(G g) {
		graph_ = g;
	}
	
	/**
	 The set method for the capacity map.
	 @param capacityMap is the map which stores the capacities.
	 */
	public void setCapacityMap(Map capacityMap) {
		capacityMap_ = capacityMap;
	} 
	
	/**
	 The set method for the graph's capacity name.
	 @param capacityName is the name of the capacity wanted.
	 */
	public void setCapacityName(String capacityName) {
		capacityName_ = capacityName;
	}
	
	/**
	 The set method for the capacity context.
	 @param capacityContext is the graph that contains the capacity attribute
	 of the map.
	 */
	public void setCapacityContext(Object capacityContext) {
		capacityContext_ = capacityContext;
	}
	
	/**
	 The set method for the cost map.
	 @param costMap is the map that records the cost for each edge.
	 */
	public void setCostMap(Map costMap) {
		costMap_ = costMap;
	}
	
	/**
	 The set method for the graph cost name.
	 @param costName is the name of the cost wanted.
	 */
	public void setCostName(String costName) {
		costName_ = costName;
	}
	
	/**
	 The set method for the cost context.
	 @param costContext is the graph that contains the cost attribute
	 of the map.
	 */
	public void setCostContext(Object costContext) {
		costContext_ = costContext;
	}
	
	/**
	 * Capacity must be set with setCapacityMap before getBestPath is called, as there is no
	 * default map. Without a capacity context the edge itself is passed as the context.
	 */
	private AbstractScalar getEdgeCapacity(Link<V> e) {
		return capacityMap_.getValue(e, capacityName_, capacityContext_ == null ? e : capacityContext_);
	}
	
	/**
	 * Without a cost map every edge costs 1, so the distance of a vertex is its number of edges
	 * from the source.
	 */
	private AbstractScalar getEdgeCost(Link<V> e) {
		if (costMap_ == null)
			return createInteger(1);
		return costMap_.getValue(e, costName_, costContext_ == null ? e : costContext_);
	}
	
	//the map contains the vertex associated to its distance to the
	//source and to the maximum flow for this path
	private AbstractScalar getVertexDistance(
			HashMap<Object, Pair<AbstractScalar, AbstractScalar>> orderAndFlow, Object v) {
		// The vertex must already be a key of orderAndFlow; the key of the pair is the distance
		// and the value is the flow.
		return orderAndFlow.get(v).getKey();
	}
	
	private AbstractScalar getVertexFlow(
			HashMap<Object, Pair<AbstractScalar, AbstractScalar>> orderAndFlow, Object v) {
		return orderAndFlow.get(v).getValue();
	}
	
	/**
	 The getBestPath method computes the best path from the source of the
	 connectivity to the destination of the connectivity according to the
	 capacity of the edges than the cost of the adjacent edges.
	 @param source is the origin of the connectivity.
	 @param destination is the end of the connectivity
	 @return the best path from source to destination if they are connected
	 or the empty path if there is no connectivity.
	 */
	public Path<V, E> getBestPath(V source, V destination) {
		// Each call starts with a new queue, father map and labels, and no flow, so nothing
		// carries over from a previous call.
		pathFlow_ = null;
		Path<V, E> result = createPath();
		Fifo<V> fifo = new Fifo<V>();
		HashMap<V, E> father = new HashMap<V, E>();
		//use a Map to store the distance from a source of a given vertex
		HashMap<Object, Pair<AbstractScalar, AbstractScalar>> orderAndFlow =
			new HashMap<Object, Pair<AbstractScalar, AbstractScalar>>();
		//compute the neighbours
		Iterator<? extends E> edgesIt = graph_.outEdges(source).iterator();
		E current;
		AbstractScalar edgeCapacity;
		Pair<AbstractScalar, AbstractScalar> p;
		V currentVertex;
		while (edgesIt.hasNext()) {
			current = edgesIt.next();
			edgeCapacity = getEdgeCapacity(current);
			//if the edge can carry zero capacity, there is no interest in
			//considering this edge in the algorithm results
			if (edgeCapacity.equals(edgeCapacity.zero()))
				continue;
			currentVertex = current.getOpposite(source);
			// A destination reached by a single edge records that edge's capacity as the flow.
			// Unlike the main loop, it is still queued here.
			if (currentVertex == destination) {
				pathFlow_ = edgeCapacity;
			}
			// A first-level vertex starts with a distance equal to the edge cost and a flow equal
			// to the edge capacity.
			p = new Pair<AbstractScalar, AbstractScalar>(getEdgeCost(current),
					edgeCapacity);
			orderAndFlow.put(currentVertex, p);
			fifo.put(currentVertex);
			father.put(currentVertex, current);
		}
		V currentOpposite;
		while (!fifo.isEmpty()) {
			currentVertex = fifo.get();
			AbstractScalar flow =
				getVertexFlow(orderAndFlow, currentVertex);
			AbstractScalar distance =
				getVertexDistance(orderAndFlow, currentVertex);
			edgesIt = graph_.outEdges(currentVertex).iterator();
			E currentEdge;
			while (edgesIt.hasNext()) {
				currentEdge = edgesIt.next();
				edgeCapacity = getEdgeCapacity(currentEdge);
				if (edgeCapacity.compareTo(edgeCapacity.zero()) == 0)
					continue;
				currentOpposite = currentEdge.getOpposite(currentVertex);
				// A vertex is labelled when it is unseen, or relabelled when a route of exactly
				// the same distance carries more flow, i.e. its flow is below both the edge
				// capacity and the current flow. Example: a label of (distance 2, flow 3), reached
				// from (distance 1, flow 5) over an edge of cost 1 and capacity 4, becomes (2, 4).
				if (!orderAndFlow.containsKey(currentOpposite) ||
						(
								(getVertexFlow(orderAndFlow, currentOpposite).compareTo(
										edgeCapacity) < 0 &&
										getVertexFlow(orderAndFlow, currentOpposite).compareTo(
												flow) < 0 &&
												getVertexDistance(orderAndFlow, currentOpposite).compareTo(
														distance.clone().add(getEdgeCost(currentEdge))) == 0)

										)
										) {
															// The flow of a route is its bottleneck, the
															// smallest capacity seen so far. The distance is
															// cloned before add so the current vertex's own
															// label is not changed.
															orderAndFlow.put(currentOpposite, new Pair<AbstractScalar, AbstractScalar>(
																	distance.clone().add(getEdgeCost(currentEdge)),
																	AbstractScalar.Min(edgeCapacity, flow)));
																			father.put(currentOpposite, currentEdge);
														// The destination is never queued here, so the
														// search does not expand past it. Its flow is copied
														// into pathFlow_.
														if (currentOpposite != destination) {
																								fifo.put(currentOpposite);
						}
						else {
																								pathFlow_ = AbstractScalar.Min(edgeCapacity, flow).clone();
						}
								}
				}
		}
		//now reconstruct the path
		currentVertex = destination;
		E currentEdge;
		// An unreached destination leaves the result as the empty path.
		if (orderAndFlow.containsKey(destination)) {
			// Walks the father edges back from the destination and stops once the source is on the
			// path, so the father chain must end at the source.
			while (!result.contains(source)) {
				currentEdge = father.get(currentVertex);
				result.concat(currentEdge);
				currentVertex = currentEdge.getOpposite(currentVertex);
			}
		}
		return result;
	}
	
	/**
	 The getFlow() method allows to access to the last treated path capacity.
	 In some particular case where the only interest of the caller is the
	 path capacity, this method avoid a shortest way analysis to get the
	 edge (the capacities of all the path edges are equal).
	 @return the flow of the last created path.
	 */
	public AbstractScalar getFlow() {
		// This is null unless the last call to getBestPath reached the destination.
		return pathFlow_; 
	}
}
