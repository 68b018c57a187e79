/*
 * Checks two priority queues, BinaryTree and FibonacciHeap, with string items keyed by integers,
 * and two accumulators, Fifo and Stack. Shared helpers fill a queue in scrambled order, drain it
 * by repeated deleteMin, and assert that calls on an empty structure throw NoSuchElementException.
 * The accumulator helper puts three items and reads them back, so the returned string shows the
 * removal order.
 */
package tools.dataStructures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.NoSuchElementException;

import org.junit.Test;

import tools.dataStructures.interfaces.Accumulator;
import tools.dataStructures.interfaces.PriorityQueue;

public class DataStructuresTest {

    /**
     * Keys follow the letter: a=0, b=10 ... f=50; inserting out of order means the drained order
     * can come only from the keys.
     */
    private static void fill(final PriorityQueue<String, Integer> queue) {
        for (final String item : new String[] {"b", "a", "d", "c", "f", "e"}) {
            queue.insert(item, (item.charAt(0) - 'a') * 10);
        }
    }

    private static String drain(final PriorityQueue<String, Integer> queue) {
        final StringBuilder order = new StringBuilder();
        while (!queue.isEmpty()) {
            order.append(queue.deleteMin());
        }
        return order.toString();
    }

    /**
     * The AssertionError from fail is not a NoSuchElementException, so it escapes the catch and
     * fails the test.
     */
    private static void assertEmpty(final Runnable... calls) {
        for (final Runnable call : calls) {
            try {
                call.run();
                fail("no NoSuchElementException");
            } catch (final NoSuchElementException e) {
                // expected
            }
        }
    }

    @Test
    public void binaryTreeQueue() {
        final BinaryTree<String, Integer> tree = new BinaryTree<String, Integer>();
        fill(tree);
        assertEquals("a", tree.findMin());
        // find looks an item up by its key: 20 is c's key.
        assertEquals("c", tree.find(20));
        assertTrue(tree.contains("f"));
        assertEquals(Integer.valueOf(50), tree.getValueOf("f"));
        assertEquals("abcdef", drain(tree));
        assertFalse(tree.contains("f"));
        tree.insert("x", 1);
        tree.clear();
        assertTrue(tree.isEmpty());
        assertEmpty(tree::findMin, tree::deleteMin, () -> tree.getValueOf("x"));
        tree.insert("y", 1);
        // With only key 1 present, a missing key below it (0) and above it (2) must both throw.
        assertEmpty(() -> tree.find(0), () -> tree.find(2));
    }

    @Test
    public void fibonacciHeapQueue() {
        final FibonacciHeap<String, Integer> heap = new FibonacciHeap<String, Integer>();
        fill(heap);
        assertEquals("a", heap.findMin());
        assertEquals("a", heap.deleteMin());
        // After a goes, f drops from 50 to -1; g is absent, so this call inserts it with key 35.
        heap.FibHeapDecreaseKey("f", -1);
        heap.FibHeapDecreaseKey("g", 35);
        assertTrue(heap.contains("g"));
        assertEquals(Integer.valueOf(-1), heap.getValueOf("f"));
        try {
            heap.FibHeapDecreaseKey("b", 90);
            fail("key raised");
        } catch (final IllegalArgumentException e) {
            // expected
        }
        // The raise was refused and b kept 10, so the order is f -1, b 10, c 20, d 30, g 35, e 40.
        assertEquals("fbcdge", drain(heap));
        heap.insert("x", 1);
        heap.clear();
        assertTrue(heap.isEmpty());
        assertFalse(heap.contains("x"));
        assertEmpty(heap::findMin, heap::deleteMin, () -> heap.getValueOf("x"));
    }

    @Test
    public void fibonacciHeapDecreaseInsideATree() {
        final FibonacciHeap<String, Integer> heap = new FibonacciHeap<String, Integer>();
        fill(heap);
        // The decreases act on items that have been through this deleteMin, not just on freshly
        // inserted ones.
        heap.deleteMin();
        heap.FibHeapDecreaseKey("e", 5);
        heap.FibHeapDecreaseKey("f", 15);
        heap.FibHeapDecreaseKey("d", 12);
        // New keys are e 5, f 15 and d 12; with b 10 and c 20 this drains in the order e, b, d, f,
        // c.
        assertEquals("ebdfc", drain(heap));
    }

    private static String order(final Accumulator<String> accumulator) {
        for (final String item : new String[] {"1", "2", "3"}) {
            accumulator.put(item);
        }
        assertEquals(3, accumulator.size());
        // look must not remove anything: the size check after two gets expects exactly one item
        // left.
        final String first = accumulator.look();
        final StringBuilder order = new StringBuilder(first);
        order.append(accumulator.get()).append(accumulator.get());
        assertEquals(1, accumulator.size());
        accumulator.clear();
        assertTrue(accumulator.isEmpty());
        assertEmpty(accumulator::get, accumulator::look);
        return order.toString();
    }

    @Test
    public void fifoQueue() {
        // The queue looks at 1, then gets 1 and 2.
        assertEquals("112", order(new Fifo<String>()));
    }

    @Test
    public void stack() {
        // The stack looks at 3, then gets 3 and 2.
        assertEquals("332", order(new Stack<String>()));
    }
}
