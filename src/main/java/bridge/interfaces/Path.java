/*
 * Describes a path as a chain of links that grows at whichever end a new link or path meets, and
 * shrinks by dropping an end vertex. Links and vertices can be iterated from either end, and
 * length counts links rather than vertices.
 */
package bridge.interfaces;

import java.util.Iterator;

/**
 * A sequence of links, each meeting the next at a vertex.
 */
public interface Path<V, E extends Link<V>> {

    /**
     * Adds the link at whichever end of the path it meets.
     */
    void concat(E link);

    /**
     * Adds the links of the path at the end of this one that the path meets.
     */
    void concat(Path<V, E> path);

    boolean contains(Object vertex);

    /**
     * Drops this end vertex and the link that reaches it.
     */
    void remove(V end);

    /**
     * Iterates the links starting from the given end.
     */
    Iterator<E> edgeIterator(V fromEnd);

    /**
     * Iterates the vertices starting from the given end.
     */
    Iterator<V> vertexIterator(V fromEnd);

    boolean isDirected();

    V getFirstVertex();

    V[] getEnds();

    /**
     * Returns the number of links.
     */
    int length();
}
