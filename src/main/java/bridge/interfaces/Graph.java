/*
 * Describes a mutable graph whose vertices and links live in hierarchical sets. Per-vertex queries
 * return out-neighbours and outgoing, incoming or touching links, and getEdgesConnected looks up
 * links between two vertices. Removing a vertex also drops every link that touches it.
 */
package bridge.interfaces;

/**
 * A graph over a vertex set and a link set. vertexSet and edgeSet are the live sets; the
 * neighbourhood methods return new subsets, so the graph may be changed while they are read.
 */
public interface Graph<V, L extends Link<V>> {

    HierarchicalSet<V> vertexSet();

    HierarchicalSet<L> edgeSet();

    HierarchicalSet<V> outNeighborhood(V vertex);

    HierarchicalSet<L> outEdges(V vertex);

    HierarchicalSet<L> inEdges(V vertex);

    HierarchicalSet<L> inOutEdges(V vertex);

    /**
     * Returns the links that leave from the vertex from and lead to the vertex to.
     */
    HierarchicalSet<L> getEdgesConnected(V from, V to);

    void addVertex(V vertex);

    void addEdge(L link);

    /**
     * Removes the vertex and the links that touch it.
     */
    void removeVertex(V vertex);

    void removeEdge(Link<V> link);
}
