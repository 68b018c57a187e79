/*
 * Implements a Fibonacci heap priority queue keyed by comparable values, whose roots form a
 * circular doubly linked ring reached through minNode_, the root with the smallest value. insert
 * adds a one-node tree next to minNode_; deleteMin splices the minimum's children into the root
 * ring and Consolidate then merges roots of equal degree through FibHeapLink. FibHeapDecreaseKey
 * lowers a value and uses Cut and CascadingCut to move nodes that break heap order onto the root
 * ring. objectToFibNode_ maps each element to its node so decrease-key, contains and getValueOf
 * need no search.
 */
package tools.dataStructures;

import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import tools.dataStructures.interfaces.PriorityQueue;

public class FibonacciHeap<E, V extends Comparable<V>>
    implements PriorityQueue<E,V>
{

/**
 * left_/right_ form a circular sibling ring, child_ points at any one child, degree counts
 * children and mark records a lost child since the node last became a child.
 */
private class FibHeapNode<Elm, Val extends Comparable<Val>>
{
    private Elm element_;
    private Val value_;
    private FibHeapNode<Elm, Val> left_;
    private FibHeapNode<Elm, Val> right_;
    private FibHeapNode<Elm, Val> parent_;
    private FibHeapNode<Elm, Val> child_;
    private boolean mark;
    private int degree;

    FibHeapNode(Elm theElement, Val value)
    {
        this.element_ = theElement;
        this.value_ = value;
        this.left_ = null;
        this.right_ = null;
        this.parent_ = null;
        this.child_ = null;
        this.mark = false;
        this.degree = 0;
    }
};

/**
 * Node count, read only by Consolidate to size its degree table.
 */
private int nodeNumber_ = 0;
private FibHeapNode<E, V> minNode_ = null;
/**
 * Hashtable rejects null keys, so inserting a null element throws NullPointerException.
 */
private Hashtable<E, FibonacciHeap<E, V>.FibHeapNode<E, V>> objectToFibNode_ = new Hashtable<E, FibonacciHeap<E, V>.FibHeapNode<E, V>>();

/**
 * Makes fhn a one-node ring, then splices it in right of minNode_; with roots 2 (minimum) and 8,
 * inserting 5 gives the ring 2, 5, 8.
 */
private void FibHeapInsert(FibHeapNode<E, V> fhn)
{
    fhn.left_ = fhn;
    fhn.right_ = fhn;
    if (minNode_ != null)
    {
        minNode_.right_.left_ = fhn;
        fhn.right_ = minNode_.right_;
        minNode_.right_ = fhn;
        fhn.left_ = minNode_;
    }

    if ((minNode_ == null) || (fhn.value_.compareTo(minNode_.value_) < 0)) {
    	minNode_ = fhn;
    }
    nodeNumber_++;
}

/**
 * Returns true if the heap is empty (contains no elements)
 */
@Override
public boolean isEmpty()
{
    if (this.minNode_ == null) return true;
    return false;
}

/**
 * Clears the heap
 */
@Override
public void clear()
{
    while (!this.isEmpty())
    {
        try {
           this.deleteMin();
        }
        catch (NoSuchElementException u) {
            return;
        }
    }
    // Each deleteMin also drops the element's map entry, so the map is empty after the loop.
    this.nodeNumber_ = 0;
    this.minNode_ = null;
}

/**
 * Returns (but does not remove) the minimum element in the heap
 * @exception NoSuchElementException heap empty
 */
@Override
public E findMin()
throws NoSuchElementException
{
    if (minNode_ == null) throw new NoSuchElementException("The heap is empty");
    return this.minNode_.element_;
}


private FibHeapNode<E, V> FibHeapExtractMin()
{
   FibHeapNode<E, V> z = this.minNode_;
   if (z != null)
   {
       if (z.child_ != null)
       {  // care for the children of the minimum
           // Children become roots: parents are cleared first, then the child ring is opened after
           // w and inserted just left of minNode_.
           FibHeapNode<E, V> w = z.child_;
           FibHeapNode<E, V> t = w;
           do {
                t.parent_ = null;
                t = t.right_;
           } while (t != w);
           this.minNode_.left_.right_ = w.right_;
           w.right_.left_ = this.minNode_.left_;
           this.minNode_.left_ = w;
           w.right_ = this.minNode_;
       }

       // z == z.right_ here only if z was the last root and had no children.
       z.left_.right_ = z.right_;
       z.right_.left_ = z.left_;
       if (z == z.right_)
       {
           this.minNode_ = null;
       }
       else
       {
           // z.right_ is an arbitrary root, so Consolidate rescans for the true minimum.
           this.minNode_ = z.right_;
           Consolidate();
       }
        // Consolidate ran before this decrement, so its table was sized from a count still
        // including z.
        nodeNumber_--;
        objectToFibNode_.remove(z.element_);
   }
   return z;
}

/**
 * Deletes (and returns) the minimum element from the heap
 * @return The minimum element of the heap
 * @exception NoSuchElementException heap empty
 */
@Override
public E deleteMin()
{
    FibHeapNode<E, V> z = this.FibHeapExtractMin();
    if (z == null) throw new NoSuchElementException("The heap is empty");
    return z.element_;
}

/**
 * Merges roots until no two share a degree, then picks the smallest root. a holds, per degree, the
 * root last seen with it; k = floor(sqrt(nodeNumber_)) + 2 slots, e.g. 10 nodes give 5 slots for
 * degrees 0 to 4.
 */
private void Consolidate()
{
	if (this.isEmpty()) return;
    int k = (int)Math.floor(Math.sqrt(this.nodeNumber_)) + 2;
    Vector<FibHeapNode<E, V>> a = new Vector<FibonacciHeap<E, V>.FibHeapNode<E, V>>();
    
    for(int i = 0; i < k; i++){
		a.add(null);
	}
    FibHeapNode<E, V> stop = this.minNode_;
    FibHeapNode<E, V>check = stop;
    do {
        FibHeapNode<E, V>x = check; 
        int d = x.degree;
        // Skips a root already stored in the table, reached again after the walk restarts.
        if (a.get(d) != x)
        {
            while (a.get(d) != null)
            { 
                FibHeapNode<E, V>y = a.get(d);
                // Swap so x holds the smaller value; linking y under x raises x's degree to d+1,
                // so the loop retries that slot.
                if  (y.value_.compareTo(x.value_) < 0)
                {
                    FibHeapNode<E, V>temp = x;
                    x = y;
                    y = temp;
                 }
                 FibHeapLink(y, x); 
                 // y may have been stop or the next root, so the walk restarts from the surviving
                 // x and ends after going round the ring back to the last root that absorbed
                 // another.
                 stop = x;
                 check = x;
                 a.set(d, null);
                 d++;
            }
            a.set(d, x);
        }
        check = check.right_;
    } while (check != stop);

    // The ring no longer changes, so one lap finds the smallest root.
    this.minNode_ = stop;
    check = stop;
    do {
        if ( check.value_.compareTo(this.minNode_.value_) < 0) this.minNode_ = check;
        check = check.right_;
    } while (check != stop);
}

/**
 * Unlinks root y from the root ring and adds it to x's child ring right of x.child_; Consolidate
 * passes an x whose value is not larger than y's.
 */
private void FibHeapLink(FibHeapNode<E, V> y, FibHeapNode<E, V> x)
{
    y.left_.right_ = y.right_;
    y.right_.left_ = y.left_;
    if (x.child_ == null) 
    {
        y.right_ = y;
        y.left_ = y;
        x.child_ = y;
    }
    else
    {
        y.right_ = x.child_.right_;
        y.left_ = x.child_;
        x.child_.right_.left_ = y;
        x.child_.right_ = y;
    }
    y.parent_ = x;
    x.degree++;
    y.mark = false;
}

/**
 * Lowers element's value and restores heap order; an absent element is inserted instead, and a
 * larger value throws IllegalArgumentException. A node that now beats its parent is cut to the
 * root ring, then CascadingCut handles the ancestors.
 */
public void FibHeapDecreaseKey(E element, V value) throws IllegalArgumentException
{
    FibonacciHeap<E, V>.FibHeapNode<E, V> fibNode = this.objectToFibNode_.get(element);
    if (fibNode == null)
    {
    	insert(element, value);
    	return;
    }
    
    if (fibNode.value_.compareTo(value)  < 0) throw new IllegalArgumentException("new key is greater than current key");

    fibNode.value_ = value;
    FibHeapNode<E, V> y = fibNode.parent_;
    if ((y != null) && (fibNode.value_.compareTo(y.value_) < 0))
    {
        this.Cut(fibNode, y);
        this.CascadingCut(y);
    }
    // A root or a freshly cut node may now hold the smallest value.
    if (fibNode.value_.compareTo(this.minNode_.value_) < 0) this.minNode_ = fibNode;
}

/**
 * Removes x from parent y's child ring, moving y.child_ to x's right sibling or to null if x was
 * the only child, then adds x unmarked to the root ring right of minNode_.
 */
private void Cut(FibHeapNode<E, V> x,FibHeapNode<E, V> y)
{
    if (x.right_ == x) y.child_ = null;else y.child_ = x.right_;
    x.left_.right_ = x.right_;
    x.right_.left_ = x.left_;
    y.degree--;
    this.minNode_.right_.left_ = x;
    x.right_ = this.minNode_.right_;
    this.minNode_.right_ = x;
    x.left_ = this.minNode_;
    x.parent_ =null;
    x.mark = false;
}

/**
 * First child lost only marks y; a second loss cuts y to the root ring too and repeats on its
 * parent. Roots are never marked or cut here.
 */
private void CascadingCut(FibHeapNode<E, V> y)
{
    FibHeapNode<E, V> z = y.parent_;
    if (z != null)
    {
        if (y.mark == false) y.mark = true;
        else
        {
            this.Cut(y, z);
            this.CascadingCut(z);
        }
    }
}

/**
 * Inserts a new element into the heap
 * @param x The element to add
 * @param value The value of this element
 */
@Override
public void insert(E x, V value)
{
    FibHeapNode<E, V> fhn = new FibHeapNode<E, V>(x, value);
    // For an element already present the map points at the new node, while the old node stays in
    // the heap.
    this.objectToFibNode_.put(x, fhn);
    this.FibHeapInsert(fhn);
}

@Override
public boolean contains(E element) {
  if (this.objectToFibNode_.get(element) != null) return(true);
  return(false);
}

@Override
public V getValueOf(E element) {
    FibHeapNode<E, V> result = this.objectToFibNode_.get(element);
    if (result == null) throw new NoSuchElementException();
    return(result.value_);
}

}
