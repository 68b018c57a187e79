/*
 * Extracts a point-to-point flow from a flow that leaves one source. getFlowTo repeatedly walks
 * backward from the destination along in-arcs carrying positive flow until it reaches the source,
 * and takes the smallest flow met as the path value. It moves that amount from the given flow onto
 * a new flow and stops when no walk reaches the source. The constructor's flow is reduced in
 * place, so successive calls share what remains.
 */
package bridge.algorithms.directed;

import bridge.abstractClasses.AbstractScalar;
import bridge.interfaces.Arc;
import bridge.interfaces.Flow;
import bridge.interfaces.Graph;
import bridge.interfaces.Path;

import java.util.Iterator;

/**
 * L'idee est ici est d'extraire un flot point a point a partir d'un multiflot
 */
public abstract class ExtractFlow<V, A extends Arc<V>> {
  /**
   * Set by setInfinity; each path's bottleneck starts from this bound.
   */
  private AbstractScalar infinityFlow = null;
   // graphe sous-jacent au flot
  private Graph<V, A> graph;
  private V source; // source du multiflot
  private Flow<V, A> flow; // nous devons travailler sur le flot multipoint

  protected abstract Flow<V, A> createFlow(Graph<V, A> g);

  protected abstract Path<V, A> createDirectedPath();

  public ExtractFlow(Graph<V, A> graph, V vertex, 
		     Flow<V, A> flow){
    this.graph = graph; source = vertex; this.flow = flow;
  }

  public void setInfinity(AbstractScalar infinity) { infinityFlow = infinity.clone(); }

  public Flow<V, A> getFlowTo(V destination) {
    Flow<V, A> f = createFlow(flow.getUnderlyingGraph());

    Path<V, A> currentPath = createDirectedPath();
    AbstractScalar currentFlowValue;
    AbstractScalar totalFlowValue = null;
    // Example: arcs with flows 4, 2 and 7 give min(infinity,4)=4, then 2, then 2, so 2 is moved
    // and the arc that carried 2 drops to zero and is skipped next round.
    while((currentFlowValue = findPath(destination, currentPath, 
				   infinityFlow)) != null) {
      if (totalFlowValue == null) {
	totalFlowValue = currentFlowValue.clone();
      }
      else {
	totalFlowValue.add(currentFlowValue);
      }
      for(Iterator<A> edgeIt = currentPath.edgeIterator(currentPath.getFirstVertex()); 
	  edgeIt.hasNext();) {
	A currentArc = edgeIt.next();
	flow.setFlow(currentArc, flow.getFlow(currentArc).
		     subtract(currentFlowValue));
	f.setFlow(currentArc, f.getFlow(currentArc).add(currentFlowValue));
      }
      // A fresh path is needed each round because findPath appends to the path it is given.
      currentPath = createDirectedPath();
    }
    f.setFlow(source, destination, totalFlowValue);
    assert f.verify();
    return f;
  }

  // Trouver un chemin dans le graphe amont en remontant les arcs
  // dont le flot est strictement positif.

  private AbstractScalar findPath(V destination, Path<V, A> result, 
			       AbstractScalar value) {
    // Greedy, with no backtracking: it follows the first in-arc with positive flow, so a dead end
    // returns null even when another in-arc could have reached the source.
    for (Iterator<? extends A> it = graph.inEdges(destination).iterator(); 
	 it.hasNext();) {
      A current = it.next();

      if (flow.getFlow(current).compareTo(flow.getFlow(current).zero()) > 0) {
	AbstractScalar flowValue = flow.getFlow(current);
	result.concat(current);
	if (current.getOpposite(destination) == source) {
	  return AbstractScalar.Min(flowValue, value);
	}
	return findPath(current.getOpposite(destination), result, 
		 AbstractScalar.Min(flowValue, value));
      }
    }
    return null;
  }
}
