package tools.dataStructures;

import java.util.NoSuchElementException;
import java.util.Vector;

import tools.dataStructures.interfaces.Accumulator;

/**
 * put adds at index 0 and get takes the last element, so elements come out in the order they were
 * put in.
 */
public class Fifo<E> implements Accumulator<E> {
	private Vector<E> data_ = new Vector<E>();
	/**
	 * returns the stack element
	 * @return the stack element
	 * @throws NoSuchElementException the stack is empty
	 */
	@Override
	public E get() {
		if (this.data_.isEmpty()) throw new NoSuchElementException("The stack is empty");
		E result = this.data_.lastElement();
		this.data_.remove(this.data_.size() - 1);
		return result;
	}

	/**
	 * Looks at the element that would the next be returned from the stack 
	 * without removing it from the stack
	 * @return the stack element
	 * @throws NoSuchElementException the stack is empty
	 */
	@Override
	public E look() {
		if (this.data_.isEmpty()) throw new NoSuchElementException("The stack is empty");
		return(this.data_.lastElement());
	}

	/**
	 * puts an element into the stack
	 * @param o element
	 */
	@Override
	public void put(E o) {
		// Inserting at index 0 shifts every stored element one place, so the cost of put grows
		// with size.
		this.data_.add(0, o);
	}

	/**
	 * returns wbether wthe stack is empty
	 * @return stack is empty
	 */
	@Override
	public boolean isEmpty() {
	    return(this.data_.isEmpty());
	}

	/**
	 * returns the number of elements in the stack
	 */
	public int size()
	{
		return(data_.size());
	}
	
	@Override
	public void clear() {
		this.data_.clear();
	}
}
