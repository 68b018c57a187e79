package bridge.interfaces;

import java.util.Iterator;
import java.util.Set;

/**
 * A set that may be a subset of a super set.
 */
public interface HierarchicalSet<E> extends Set<E> {

    /**
     * Returns the set this one is a subset of, or null for a top set.
     */
    HierarchicalSet<E> getSuperSet();

    /**
     * Creates a subset of this set holding the given elements.
     */
    HierarchicalSet<E> newSubSet(Iterator<E> elements);

    /**
     * Detaches this subset from its super set.
     */
    void disconnect();
}
