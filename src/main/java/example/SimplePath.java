// Example caller of the library, not part of it: the path the caller hands in, directed or not.
package example;

import bridge.interfaces.Arc;
import bridge.interfaces.Link;
import bridge.interfaces.Path;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A path kept as its vertices and its links in order. A link joins at whichever end it meets,
 * the last vertex first.
 */
public class SimplePath<V, E extends Link<V>> implements Path<V, E> {

    /**
     * Invariant: either both lists are empty, or there is one more vertex than links, with
     * vertices i and i+1 being the ends of link i.
     */
    private final LinkedList<V> vertices_ = new LinkedList<V>();
    private final LinkedList<E> links_ = new LinkedList<E>();

    @Override
    @SuppressWarnings("unchecked")
    public void concat(final E link) {
        if (links_.isEmpty()) {
            // The first link fixes the path's direction from toArray's order, which is tail then
            // head for SimpleLink.
            final Object[] ends = link.toArray();
            vertices_.add((V) ends[0]);
            vertices_.add((V) ends[1]);
            links_.add(link);
        } else if (link.leavesFrom(vertices_.getLast())) {
            vertices_.addLast(link.getOpposite(vertices_.getLast()));
            links_.addLast(link);
        } else if (link.leadsTo(vertices_.getFirst())) {
            vertices_.addFirst(link.getOpposite(vertices_.getFirst()));
            links_.addFirst(link);
        } else {
            throw new IllegalArgumentException(link + " does not meet the path " + this);
        }
    }

    @Override
    public void concat(final Path<V, E> path) {
        final V[] ends = path.getEnds();
        // Starts the other path from whichever of its ends touches this one, so its links come in
        // meeting order. Example: edges [c, b] joined to [a, b] start from b and give [a, b, c].
        final V from = links_.isEmpty() || ends[0] == vertices_.getFirst() || ends[0] == vertices_.getLast() ? ends[0] : ends[1];
        path.edgeIterator(from).forEachRemaining(this::concat);
    }

    @Override
    public boolean contains(final Object vertex) {
        return vertices_.contains(vertex);
    }

    @Override
    public void remove(final V end) {
        // Removes only an end, matched by reference, trying the last end first.
        if (end == vertices_.peekLast()) {
            vertices_.removeLast();
            links_.removeLast();
        } else if (end == vertices_.peekFirst()) {
            vertices_.removeFirst();
            links_.removeFirst();
        }
        if (links_.isEmpty()) {
            // Clears the lone vertex left when the last link goes, keeping the invariant so the
            // next concat starts afresh.
            vertices_.clear();
        }
    }

    @Override
    public Iterator<E> edgeIterator(final V fromEnd) {
        // Any vertex but the first gives reverse order: on [a, b, c], from a yields a>b then b>c,
        // and from c yields b>c then a>b.
        return fromEnd == vertices_.peekFirst() ? links_.iterator() : links_.descendingIterator();
    }

    @Override
    public Iterator<V> vertexIterator(final V fromEnd) {
        return fromEnd == vertices_.peekFirst() ? vertices_.iterator() : vertices_.descendingIterator();
    }

    @Override
    public boolean isDirected() {
        // Decided by the first link alone; an empty path is not directed.
        return links_.peekFirst() instanceof Arc;
    }

    @Override
    public V getFirstVertex() {
        return vertices_.peekFirst();
    }

    /**
     * The array is an Object[]: read it where V is a type variable.
     */
    @Override
    @SuppressWarnings("unchecked")
    public V[] getEnds() {
        return (V[]) new Object[] {vertices_.peekFirst(), vertices_.peekLast()};
    }

    @Override
    public int length() {
        return links_.size();
    }

    @Override
    public String toString() {
        return vertices_.toString();
    }
}
