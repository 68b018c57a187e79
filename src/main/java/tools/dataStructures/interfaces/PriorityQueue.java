package tools.dataStructures.interfaces;

import java.util.NoSuchElementException;

/**
 * Specify interface of a key priority queue using a Comparable Class V as the priority values
 * 
 * Lowest values get highest priority (bubble up to the top)
 *
 * @param <E> The key type
 * @param <V> The Value type (priority determined by this)
 */
public interface PriorityQueue<E,V extends Comparable<V>> {

    /**
    * Inserts the key-value pair into the queue.
    * @param key the key to insert
    * @param value the priority value of the key
    *
    * @postcond. The key-value pair is added to the queue: this.getValueOf(key) == value
    */
    void insert(E key, V value);

    /**
    * Searches and returns the highest priority key.
    * 
    * @return The key.
    * @throws NoSuchElementException if the queue is empty
    *
    * @precond. The queue is not empty
    * @postcond. I do not remove the key-value pair from the queue: calling this.contains(key) == true.
    */
    E findMin() throws NoSuchElementException;

    /**
    * Searches for key.
    * @param key the key to look up
    * @return the value associated with key
    * @throws NoSuchElementException if key is not in the queue
    *
    * @precond. The queue is not empty and the key is in the queue
    */
    V getValueOf(E key) throws NoSuchElementException;

    /**
    * Deletes and returns the highest priority key.
    *
    * @return The key
    * @throws NoSuchElementException if the queue is empty
    *
    * @precond. The queue is not empty
    * @postcond. I remove the key-value pair from the queue: this.contains(key) == false
    */
    E deleteMin() throws NoSuchElementException;

    /**
     * This method empties/clears queue.
     * 
     * @postcond. The queue is empty: calling this.isEmpty() == true;
     */
    void clear();

    /**
     * This method checks the queue to see whether it is empty.
     *
     * @return True if the queue is empty
     */
    boolean isEmpty();

    /**
     * This method checks a key to see whether it exists in the queue.
     *
     * @param key the key to look for
     * @return True if the key exists in the queue
     */
    boolean contains(E key);
}
