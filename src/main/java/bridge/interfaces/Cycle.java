package bridge.interfaces;

/**
 * A path whose two ends are the same vertex.
 */
public interface Cycle<V, E extends Link<V>> extends Path<V, E> {
}
