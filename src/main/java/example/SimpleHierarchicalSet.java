// Example caller of the library, not part of it: the set the caller hands in.
package example;

import bridge.interfaces.HierarchicalSet;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A set kept in insertion order, with the set it is a subset of.
 */
public class SimpleHierarchicalSet<E> extends LinkedHashSet<E> implements HierarchicalSet<E> {

    /**
     * Null for a top set; equality comes from LinkedHashSet's contents only, so the superset plays
     * no part in equals.
     */
    private HierarchicalSet<E> superSet_;

    public SimpleHierarchicalSet(final HierarchicalSet<E> superSet) {
        superSet_ = superSet;
    }

    public SimpleHierarchicalSet() {
        this(null);
    }

    @Override
    public HierarchicalSet<E> getSuperSet() {
        return superSet_;
    }

    @Override
    public HierarchicalSet<E> newSubSet(final Iterator<E> elements) {
        final SimpleHierarchicalSet<E> result = new SimpleHierarchicalSet<E>(this);
        // Consumes the iterator; elements are not checked against this set and go into a new set
        // of the subset's own.
        elements.forEachRemaining(result::add);
        return result;
    }

    @Override
    public void disconnect() {
        // Only the upward link is cut; the elements stay.
        superSet_ = null;
    }
}
