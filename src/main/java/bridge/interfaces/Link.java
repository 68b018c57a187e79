/*
 * Describes a link between two vertices that reports its ends, whether it is a loop, and in which
 * directions it may be walked. The same interface serves both arcs and edges, with leavesFrom and
 * leadsTo telling them apart.
 */
package bridge.interfaces;

/**
 * A link of a graph between two vertices. Vertices are compared by reference.
 */
public interface Link<V> {

    /**
     * Returns the end of this link that is not the given vertex, or the vertex itself for a loop.
     */
    V getOpposite(V vertex);

    /**
     * Returns the two ends of this link; for an arc the tail comes first.
     */
    Object[] toArray();

    boolean contains(Object vertex);

    boolean isLoop();

    /**
     * True when the link can be walked from this vertex.
     */
    boolean leavesFrom(Object vertex);

    /**
     * True when the link can be walked to this vertex.
     */
    boolean leadsTo(Object vertex);
}
