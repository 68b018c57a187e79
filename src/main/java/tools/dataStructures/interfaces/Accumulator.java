/*
 * Declares a generic item container contract: put, get, look, clear, size.
 */
package tools.dataStructures.interfaces;

public interface Accumulator<E> {
    public E get();
    public E look();
    public void put(E item);
    public boolean isEmpty();
    public void clear();
    public int size();
}
