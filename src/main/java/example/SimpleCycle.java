// Example caller of the library, not part of it: the cycle the caller hands in.
package example;

import bridge.interfaces.Cycle;
import bridge.interfaces.Link;
import bridge.interfaces.Path;

/**
 * A path closed by a last link back to its first vertex.
 */
public class SimpleCycle<V, E extends Link<V>> extends SimplePath<V, E> implements Cycle<V, E> {

    /**
     * The path's links go in first; the closure must then meet the last or first vertex, or concat
     * throws IllegalArgumentException.
     */
    public SimpleCycle(final Path<V, E> path, final E closure) {
        concat(path);
        concat(closure);
    }
}
