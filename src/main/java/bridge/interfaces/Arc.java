/*
 * Declares a directed link type whose ends are named tail and head.
 */
package bridge.interfaces;

/**
 * A directed link, walked from its tail to its head.
 */
public interface Arc<V> extends Link<V> {

    V getTail();

    V getHead();
}
