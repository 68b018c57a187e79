package bridge.algorithms.common;

import bridge.interfaces.Link;
import bridge.interfaces.Path;

import java.util.Iterator;

/**
 * Copies a path edge by edge into a new path made by createPath().
 */
public abstract class CopyPath<V, E extends Link<V>> {
	/**
	 The CopyPath abstract class defines a few abstract method concerning the
	 Path set's creation, vertex set's creation, ect. These methods concern the
	 Path's creation (Hierachical or basic sets).
	 */
	public abstract Path<V, E> createPath();
	
	/**
	 Construit une nouvelle instance du chemin path.
	 @param p est le chemin duquel on crée une copie;
	 @return une copie du chemin p.
	 */
	public Path<V, E> copyPath(Path<V, E> p) {
		// A directed path is walked from its first vertex and an undirected one from its first
		// end, so the copy keeps the edge order.
		V oneOfEnds = p.isDirected() ? p.getFirstVertex() : p.getEnds()[0];
		Path<V, E> copyOfPath = createPath();
		Iterator<E> it_p = p.edgeIterator(oneOfEnds);
		while (it_p.hasNext()) {
			copyOfPath.concat(it_p.next());
		}		
		return copyOfPath; 
	}
}
