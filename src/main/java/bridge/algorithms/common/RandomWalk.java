package bridge.algorithms.common;

import bridge.interfaces.Graph;
import bridge.interfaces.Link;
import bridge.interfaces.Path;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 This class implements a random walk algorithm that can return the resulting
 path between two vertices of a graph.
 This class is implementation and data structure free. To enable the
 computation of the next path at each iteration, the users must provide the
 way a path is implemented using other classes
 of the Bridge API, and a set of abstract methods related to a basic Graph.

 @param V is the type of vertices of the input graph;
 @param E is the type of the edges of the input graph;
 @param G if the graph type of the input graph.
 */
public abstract class RandomWalk<V, E extends Link<V>, G extends Graph<V, E>> {
	/**
	 The input graph.
	 */
	private G graph_;

	/**
	 The random number generator used to choose the next edge of the walk.
	 */
	private Random rand_;

	/**
	 The seed is used by the random number generator. This seed is the current
	 time in milliseconds if the user don't know a seed he know well. It will
	 be easy then to reproduce the results.
	 */
	private long seed_;

	/**
	 In order to create a random walk, a path has to be computed regularly in
	 order
	 to search a way from a source vertice to the target.
	 The way a path is created is left to the subclasses.
	 */
	public abstract Path<V, E> createPath();

	/**
	 The current graph is set up by the constructor.
	 @param g is the current graph example.
	 */
	public RandomWalk(G g) {
		// The seed is taken from the clock; getInitialSeed returns it so that a run can be
		// repeated.
		this(g, System.currentTimeMillis());
	}

	/**
	 The current graph and the seed is set up by two parameters of the
	 constructor.
	 @param g is the current graph example.
	 @param seed is the seed used by the random number generator.
	 */
	public RandomWalk(G g, long seed) {
		graph_ = g;
		seed_ = seed;
		rand_ = new Random(seed);
	}

	/**
	 Build a new path that could be used later by algorithms that needs a
	 exploratory search path. Consecutive calls to the method are not
	 disturbed by
	 the previous state of the random walk, and you don't need to keep older
	 paths to get new results.
	 @param source is the source of the connectivity.
	 @param destination is the destination of the connectivity.
	 @return a new path following the imposed constraints.
	 */
	public Path<V, E> getNextPath(V source, V destination) {
		Path<V, E> result = createPath();
		E previousEdge = null;
		V current = source;
		// The walk ends only when it reaches the destination, which is compared by identity. The
		// destination must be reachable from the source.
		while (current != destination) {
			V next;
			Vector<E> outEdgeArray = new Vector<E>();
			//get all the edges connected to the current vertex
			outEdgeArray.addAll(graph_.outEdges(current));
			// previousEdge is null at the source and after each cut.
			E edge = chooseNextEdge(previousEdge, outEdgeArray, rand_);
			next = edge.getOpposite(current);
			//if next exists in the path we have to cut it
			if (result.contains(next)) {
				Iterator<E> edgeIterator = result.edgeIterator(source);
				result = createPath();
				while (edgeIterator.hasNext()) {
					E currentEdge = edgeIterator.next();
					if (!currentEdge.contains(next)) {
						result.concat(currentEdge);
					} else {
						if (next != source) {
							result.concat(currentEdge);
						}
						break;
					}
				}
				// After a cut, the last edge walked is no longer the path's last edge, so no
				// previous edge is passed on.
				previousEdge = null;
			} else {
				result.concat(edge);
				previousEdge = edge;
			}
			current = next;
		}
		return result;
	}

	/**
	 This method computes the probability to go on one edge compared to the
	 other.
	 By default, the probability to go on the same edge as previously is the
	 same as
	 the probability to go on another edge. Of course, this can be modified
	 easily by
	 a subclass.
	 @param previousEdge is the edge used before; At the source the previousEdge
	 is null.
	 @param edgeVector is the set of edges connected to the current vertex.
	 @return the probability to go on one edge compared to all the edges
	 connected.
	 The probability is given from end to end so as to have a set valued
	 array whose first element could be as low as 0 and the last element as
	 high as 1.
	 */
	protected double[] computeProbability(E previousEdge, Vector<E> edgeVector) {
		// The values are cumulative bounds, one per edge; with 4 edges they are 0.25, 0.5, 0.75
		// and 1. An override must keep them non-decreasing and end at 1. The previous edge is not
		// used here.
		double[] result = new double[edgeVector.size()];
		double singleEdgeProbability = 1.0 / edgeVector.size();
		for (int i = 0; i < edgeVector.size(); i++) {
			result[i] = (i + 1) * singleEdgeProbability;
		}
		// The last bound is forced to exactly 1, whatever the rounding of the sum.
		result[edgeVector.size() - 1] = 1;
		return result;
	}

	/**
	 Choose one edge among the list of edges in parameter of the method.
	 It depends on the previous edges that could have been chosen previously.
	 @param previousEdge is the edge used before (null at the source);
	 @param edgeArray is the array which contain the edges to choose among.
	 @param randomGenerator is the random number generator used to choose the
	 edges.
	 @return an edge chosen among the list of edges connected to a vertice.
	 */
	private E chooseNextEdge(E previousEdge, Vector<E> edgeArray,
			Random randomGenerator) {
		double[] probability = computeProbability(previousEdge, edgeArray);
		// nextDouble lies in [0, 1), so a last bound of 1 always selects an edge.
		double randValue = randomGenerator.nextDouble();
		for (int i = 0; i < probability.length; i++) {
			// The first bound at or above the random value selects the edge, giving each edge a
			// share equal to the gap below its bound.
			if (randValue <= probability[i]) {
				return edgeArray.get(i);
			}
		}
		return null;
	}

	/**
	 Returns the seed at the very beginning of the computation.
	 This method is useful for the tuning or the diagnostics of the user
	 experiments.
	 @return a java long representing the current seed.
	 */
	public long getInitialSeed() {
		return seed_;
	}
}
