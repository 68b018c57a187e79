// Example caller of the library, not part of it: the graph the caller hands in, directed or not.
package example;

import bridge.interfaces.Graph;
import bridge.interfaces.HierarchicalSet;
import bridge.interfaces.Link;

import java.util.function.Predicate;

/**
 * A graph over a vertex set and a link set. Whether it is directed follows from its links.
 */
public class SimpleGraph<V, L extends Link<V>> implements Graph<V, L> {

    private final HierarchicalSet<V> vertices_;
    /**
     * addEdge does not add a link's ends to vertices_, so callers add the vertices themselves.
     */
    private final HierarchicalSet<L> links_;

    public SimpleGraph(final HierarchicalSet<V> vertices, final HierarchicalSet<L> links) {
        vertices_ = vertices;
        links_ = links;
    }

    public SimpleGraph() {
        this(new SimpleHierarchicalSet<V>(), new SimpleHierarchicalSet<L>());
    }

    @Override
    public HierarchicalSet<V> vertexSet() {
        return vertices_;
    }

    @Override
    public HierarchicalSet<L> edgeSet() {
        return links_;
    }

    private HierarchicalSet<L> links(final Predicate<L> test) {
        // Scans every link on each call and returns a new subset of links_ in link order; with
        // SimpleHierarchicalSet that is a separate set, so changing a query result leaves the
        // graph alone.
        return links_.newSubSet(links_.stream().filter(test).iterator());
    }

    @Override
    public HierarchicalSet<V> outNeighborhood(final V vertex) {
        // Maps each out-link to its other end; a loop yields the vertex itself, and parallel links
        // to one neighbour give a single entry in the set.
        return vertices_.newSubSet(outEdges(vertex).stream().map(l -> l.getOpposite(vertex)).iterator());
    }

    @Override
    public HierarchicalSet<L> outEdges(final V vertex) {
        return links(l -> l.leavesFrom(vertex));
    }

    @Override
    public HierarchicalSet<L> inEdges(final V vertex) {
        return links(l -> l.leadsTo(vertex));
    }

    @Override
    public HierarchicalSet<L> inOutEdges(final V vertex) {
        return links(l -> l.contains(vertex));
    }

    @Override
    public HierarchicalSet<L> getEdgesConnected(final V from, final V to) {
        // For arcs only tail to head counts; an edge counts either way, and its other end is
        // compared by reference.
        return links(l -> l.leavesFrom(from) && l.getOpposite(from) == to);
    }

    @Override
    public void addVertex(final V vertex) {
        vertices_.add(vertex);
    }

    @Override
    public void addEdge(final L link) {
        links_.add(link);
    }

    @Override
    public void removeVertex(final V vertex) {
        vertices_.remove(vertex);
        // Drops every link touching the vertex, so no link is left with an end outside vertices_.
        links_.removeIf(l -> l.contains(vertex));
    }

    @Override
    public void removeEdge(final Link<V> link) {
        links_.remove(link);
    }
}
