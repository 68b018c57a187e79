package bridge.algorithms.common;

import bridge.interfaces.Graph;
import bridge.interfaces.HierarchicalSet;
import bridge.interfaces.Link;

import java.util.Iterator;

/**
 The CopyGraph <CODE>abstract</CODE> class allows to create a copy of a graph
 <I>g</I> (the vertices and the edges of <I>g</I>), with in parameter the
 generic graph type
 and the generic edge type.
 @param V is the type of vertices of the input graph;
 @param E is the type of the edges of the input graph;
 @param G if the graph type of the input graph.
 */
public abstract class CopyGraph<V, E extends Link<V>, G extends Graph<V, E>>  {
	/**
	 The CopyGraph abstract class defines a few abstract method concerning the
	 edge set's creation, vertex set's creation, ect. These methods concern
	 the vertex
	 and edge sets and their creation (Hierachical ot basic sets).
	 */
	protected abstract HierarchicalSet<E> createEdgeSet(HierarchicalSet<V> vertexSet);
	
	/**
	 The CopyGraph abstract class defines abstract method concerning the
	 creation of edge subset. These methods concern the edge set and their creation
	 (Hierachical ot basic sets).
	 */
	protected abstract HierarchicalSet<E> createSubEdgeSet(HierarchicalSet<E> superSet);
	
	/**
	 The CopyGraph abstract class defines abstract method concerning the
	 creation of a vertex set . These methods concern the vertex set and their
	 creation (Hierachical ot basic sets).
	 */
	protected abstract HierarchicalSet<V> createVertexSet();
	
	/**
	 The CopyGraph abstract class defines abstract method concerning the
	 creation of a subset of vertices. These methods concern the vertex set and
	 their creation (Hierachical ot basic sets).
	 */
	protected abstract HierarchicalSet<V> createVertexSet(HierarchicalSet<V> superSet);
	
	/**
	 The CopyGraph abstract class defines abstract method concerning the
	 creation of a graph from a set of edges. These methods concern the graph
	 and their creation.
	 */
	protected abstract G createGraph(HierarchicalSet<E> edgeSet);
	/**
	 Creates a copy of the input graph.
	 @param g is the graph parameter;
	 @return a graph that is a copy of the input graph.
	 */
	public G copyGraph(G g) {
		// A vertex set that has a super set is copied as a new subset of that same super set, so
		// the copy stays in the same hierarchy. Otherwise it is a standalone set.
		HierarchicalSet<V> newVertexSet;
		if (g.vertexSet().getSuperSet() != null)
			newVertexSet = createVertexSet(g.vertexSet().getSuperSet());
		else
			newVertexSet = createVertexSet();
		//add each vertex of g to the new vertex set
		Iterator<V> vertexIt = g.vertexSet().iterator();
		while (vertexIt.hasNext()) {
			newVertexSet.add(vertexIt.next());
		}
		HierarchicalSet<E> newEdgeSet;
		// The vertex set must be built first, because a standalone edge set is created over it. An
		// edge set that has a super set is copied as a subset of that super set instead.
		if (g.edgeSet().getSuperSet() != null)
			newEdgeSet = createSubEdgeSet(g.edgeSet().getSuperSet());
		else
			newEdgeSet = createEdgeSet(newVertexSet);
		//add each edge of g to the new edge set
		Iterator<? extends E> edgeIt = g.edgeSet().iterator();
		while (edgeIt.hasNext()) {
			newEdgeSet.add(edgeIt.next());
		}
		// The graph is built from the new edge set only, so the vertex set reaches it only through
		// the edge set.
		return createGraph(newEdgeSet);
	}
}
