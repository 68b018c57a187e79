// Example caller of the library, not part of it: the directed link.
package example;

import bridge.interfaces.Arc;

/**
 * An arc from its tail to its head.
 */
public class SimpleArc<V> extends SimpleLink<V> implements Arc<V> {

    /**
     * The tail is kept as first_ and the head as second_, which getTail, getHead and the two
     * direction tests read back.
     */
    public SimpleArc(final V tail, final V head) {
        super(tail, head);
    }

    @Override
    public V getTail() {
        return first_;
    }

    @Override
    public V getHead() {
        return second_;
    }

    @Override
    public boolean leavesFrom(final Object vertex) {
        // Matches by reference only; a loop a>a both leaves from and leads to a.
        return vertex == first_;
    }

    @Override
    public boolean leadsTo(final Object vertex) {
        return vertex == second_;
    }

    @Override
    public String toString() {
        return first_ + ">" + second_;
    }
}
