package bridge.interfaces;

/**
 * An undirected link, walked from either end to the other.
 */
public interface Edge<V> extends Link<V> {
}
