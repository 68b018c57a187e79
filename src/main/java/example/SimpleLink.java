// Example caller of the library, not part of it: what arcs and edges share.
package example;

import bridge.interfaces.Link;

/**
 * A link between two vertices, compared by reference.
 */
public abstract class SimpleLink<V> implements Link<V> {

    /**
     * equals and hashCode are Object's, so two links with the same ends stay distinct elements of
     * a set, which is how parallel links exist.
     */
    protected final V first_;
    protected final V second_;

    protected SimpleLink(final V first, final V second) {
        first_ = first;
        second_ = second;
    }

    @Override
    public V getOpposite(final V vertex) {
        // A loop returns its single vertex; any vertex that is not an end gets first_.
        return vertex == first_ ? second_ : first_;
    }

    @Override
    public Object[] toArray() {
        return new Object[] {first_, second_};
    }

    @Override
    public boolean contains(final Object vertex) {
        return vertex == first_ || vertex == second_;
    }

    @Override
    public boolean isLoop() {
        return first_ == second_;
    }
}
