/*
 * Keeps elements ordered by a comparable value in an unbalanced binary search tree and serves them
 * as a priority queue. insert walks down from treeRoot, sending a node right when the visited
 * value is smaller and left otherwise, and keeps minNode on the leftmost node. deleteMin unlinks
 * that node and locates the next leftmost one. A HashMap from element to value, updated by insert
 * and deleteMin, answers contains and getValueOf without walking the tree, while find searches the
 * tree by value.
 */
package tools.dataStructures;

import java.util.HashMap;
import java.util.NoSuchElementException;

import tools.dataStructures.interfaces.PriorityQueue;

public class BinaryTree<E, V extends Comparable<V>> implements PriorityQueue<E, V> {
   /**
    * Parent links are kept in step with child links: setLeft and setRight also set the child's
    * father, which deleteMin relies on to climb back from minNode.
    */
   private class TreeNode
   {  
       private TreeNode father;
       private TreeNode right;
       private TreeNode left;  
       private E o;
       private V value;
       
       public TreeNode(E o, V value)
       {  
           assert value != null; 
           this.o = o;
           this.value = value;
           father = null;
           left = null;
           right = null;
       }

       public void setParent(TreeNode father)
       {  
    	   this.father = father;
       }

       public TreeNode getParent()
       {  
    	   return father;
       }

       public void setLeft(TreeNode left)
       {  
    	   this.left = left;
           if (left != null) { left.setParent(this); }
       }

       public TreeNode getLeft()
       {  
    	   return left;
       }
       
       public void setRight(TreeNode right)
       {  
    	   this.right = right;
           if (right != null) { right.setParent(this); }
       }

       public TreeNode getRight()
       {  
    	   return right;
       }
       
       public E getObject()
       {
    	   return this.o;
       }
       
       public V getValue()
       {
    	   return this.value;
       }
   }
   
   /**
    * Follows left links to the leftmost node of the given subtree, which holds its smallest value;
    * root must not be null.
    */
   private TreeNode getMinNode(TreeNode root)
   {
       if (root.getLeft() ==null) return root;
       else
    	   return(getMinNode(root.getLeft()));
   }
   
   private TreeNode treeRoot = null;
   /**
    * Leftmost node of the tree, the one findMin and deleteMin return; only meaningful while
    * treeRoot is not null.
    */
   private TreeNode minNode;
   
   private HashMap<E, V> elementToValue = new HashMap<E, V>();
   
   @Override
    /**
     * Clears the heap
     */
    public void clear() {
        treeRoot = null;
        elementToValue.clear();
    }

    @Override
    /**
     * Deletes (and returns) the minimum element from the heap
     * @return The minimum element of the heap
     * @exception NoSuchElementException heap empty
     */
    public E deleteMin() throws NoSuchElementException {
    	if (treeRoot == null) throw new NoSuchElementException("The heap is empty");
    	
    	E result = minNode.getObject();
    	// minNode never has a left child, so only its right subtree needs relinking.
    	if (minNode.getRight() == null) {
    		if (minNode.getParent() != null) {
    			// minNode is a left child here, so clearing the parent's left link removes it and
    			// the parent becomes the new leftmost node, e.g. with root 5 and its only child 3,
    			// deleting 3 leaves minNode at 5.
    			minNode.getParent().setLeft(null);
    		} else {
    			treeRoot = null;
    		}
    		minNode = minNode.getParent();
    	} else {
    		// The right subtree takes minNode's place and its leftmost node is the new minimum,
    		// e.g. removing root 3 whose right child 7 has left child 5 makes 7 the root and 5 the
    		// minimum.
    		if (minNode.getParent() != null) {
    			minNode.getParent().setLeft(minNode.getRight());
    		} else {
    			treeRoot = minNode.getRight();
    			// setLeft/setRight are not used for the root, so the old father link is cleared by
    			// hand.
    			treeRoot.setParent(null);
    		}
    		minNode = this.getMinNode(minNode.getRight());
    	}
        // Only the map entry for result is removed; a second tree node for the same element stays
        // in the tree.
        elementToValue.remove(result);
    	return result;
    }

    @Override
    /**
     * Returns (but does not remove) the minimum element in the heap
     * @return The element with minimum value in the heap
     * @exception NoSuchElementException heap empty
     */
    public E findMin()
            throws NoSuchElementException {
    	if (treeRoot == null) throw new NoSuchElementException("The heap is empty");
    	return minNode.getObject();
    }

    @Override
    /**
     * Returns true if and only if the heap is empty (contains no elements)
     */
    public boolean isEmpty() {
    	if (treeRoot == null) return true;
    	return false;
    }
    
    /**
     * Recursive descent for insert: node goes right when root's value is strictly smaller, left
     * otherwise. isMin stays true only while every step went left, so a node attached as a left
     * child on that path becomes minNode; e.g. inserting 5, then 3, then 3 again places each 3
     * leftmost and moves minNode to the latest one. Returns the depth of the attached node, with
     * the starting root at depth 0.
     */
    private int insertHeapNode(TreeNode root, TreeNode node, int depth, boolean isMin)
 {
     if(root.getValue().compareTo(node.getValue()) < 0)
     {
                 if (root.getRight() != null)
                 {
                     return insertHeapNode(root.getRight(), node, depth + 1, false);
                 }
                 else
                 {
                     root.setRight(node);
                 }
     }
     else
     {
             if (root.getLeft() != null)
             {
                 return insertHeapNode(root.getLeft(), node, depth + 1, isMin);
             }
             else
             {     
                 root.setLeft(node);
                 if (isMin)
                 {
                	 this.minNode = node;
                 }
             }
     }
     return(depth + 1);
    }
    
    @Override
    /**
     * Inserts a new element into the heap
     * @param x The element to add
     */
    public void insert(E x, V value) {
        TreeNode newNode = new TreeNode(x, value);
        if (treeRoot != null)
        {
        	// Starting with isMin true marks the root's leftmost path as the only place a new
        	// minimum can land.
        	this.insertHeapNode(treeRoot, newNode, 0, true);
        }
        else
        {
            treeRoot = newNode;
            minNode = newNode;
        }
        
        // A repeated element overwrites its earlier value in the map.
        elementToValue.put(x, value);
    }
   
    /**
     * Binary search by value: equal returns the element, smaller goes left, larger goes right, and
     * a missing child on the path throws NoSuchElementException; with duplicate values the first
     * one met from the root wins.
     */
    private E findInSubTree(TreeNode root, V k)
    throws NoSuchElementException
    {
     if(root.getValue().compareTo(k) == 0)
     {
    	 return root.getObject();
     }
     else if(k.compareTo(root.getValue()) < 0)
     {
    	 if (root.getLeft() == null) throw new NoSuchElementException();
    	 return findInSubTree(root.getLeft(), k);
     }
     else if(root.getRight() == null) throw new NoSuchElementException();
     return findInSubTree(root.getRight(), k);

    }
   
   /**
    * The find operation for this binary tree.
    * @param k key of the node we want to find
    * @return data in the node with key k
    * @throws NoSuchElementException if key k wasn't found
    */
    public E find(V k)
    throws NoSuchElementException
    {
     if (treeRoot == null) throw new NoSuchElementException();
     return findInSubTree(treeRoot, k);
    }

    @Override
    public boolean contains(E element) {
        return(elementToValue.containsKey(element));
    }

    @Override
    public V getValueOf(E element) {
        V result = elementToValue.get(element);
        // get yields null for an element never inserted or already removed by deleteMin.
        if (result == null) throw (new NoSuchElementException());
        return(result);
        
    }
}
