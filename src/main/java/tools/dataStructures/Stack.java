package tools.dataStructures;

import java.util.NoSuchElementException;
import java.util.Vector;

import tools.dataStructures.interfaces.Accumulator;

/**
 * put and get both work at index 0, so the element put in last comes out first.
 */
public class Stack<E> implements Accumulator<E>
{
	private Vector<E> data = new Vector<E>();
	/**
	 * returns the stack element
	 * @return the stack element
	 * @throws NoSuchElementException the stack is empty
	 */
	public E get()
	{
		if (this.data.isEmpty()) throw new NoSuchElementException("The stack is empty");
		E result = this.data.firstElement();
		// Removes the first element equal to result. Because the search starts at the front, it
		// finds index 0 itself.
		this.data.remove(result);
		return result;
	}

	/**
	 * Looks at the element that would the next be returned from the stack 
	 * without removing it from the stack
	 * @return the stack element
	 * @throws NoSuchElementException the stack is empty
	 */
	public E look()
	{
		if (this.data.isEmpty()) throw new NoSuchElementException("The stack is empty");
		return(this.data.firstElement());
	}

	/**
	 * puts an element into the stack
	 * @param o element
	 */
	public void put(E o) {
		// Adding at index 0 shifts every stored element one place.
		this.data.add(0, o);
	}

	/**
	 * returns wbether wthe stack is empty
	 * @return stack is empty
	 */
	public boolean isEmpty()
	{
	    return(this.data.isEmpty());
	}

	/**
	 * returns the number of elements in the stack
	 */
	public int size()
	{
		return(this.data.size());
	}

	@Override
	public void clear() {
		this.data.clear();
	}

}
