// Example caller of the library, not part of it: the undirected link.
package example;

import bridge.interfaces.Edge;

/**
 * An edge that leaves from and leads to both of its ends.
 */
public class SimpleEdge<V> extends SimpleLink<V> implements Edge<V> {

    public SimpleEdge(final V first, final V second) {
        super(first, second);
    }

    @Override
    public boolean leavesFrom(final Object vertex) {
        // Both ends count for both tests, so SimpleGraph lists an edge among the out-links and
        // in-links of each end, and a path can grow across it either way.
        return contains(vertex);
    }

    @Override
    public boolean leadsTo(final Object vertex) {
        return contains(vertex);
    }

    @Override
    public String toString() {
        return first_ + "-" + second_;
    }
}
