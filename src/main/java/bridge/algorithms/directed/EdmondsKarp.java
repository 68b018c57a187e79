/*
 * Computes a maximum flow from a chosen source to a destination by repeatedly augmenting along
 * paths found in a residual copy of the graph. run copies every arc into graphCopy_ and seeds each
 * arc with zero flow and a residual equal to its capacity in the shared capacityMap. It then asks
 * an AugmentingPath finder for a path and its bottleneck value and passes both to
 * updateResidualGraph, until the finder returns an empty path. Source and destination must be set
 * before run, and getFlow and the set getters read what run left in capacityMap and graphCopy_.
 */
package bridge.algorithms.directed;

import bridge.abstractClasses.AbstractScalar;
import bridge.algorithms.StepAlgo;
import bridge.algorithms.common.AugmentingPath;
import bridge.interfaces.Arc;
import bridge.interfaces.Flow;
import bridge.interfaces.Graph;
import bridge.interfaces.HierarchicalSet;
import bridge.interfaces.Map;
import bridge.interfaces.Path;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;

public abstract class EdmondsKarp<V, A extends Arc<V>, G extends Graph<V, A>>
    extends StepAlgo<V, A> {
  private G graph_; // graphe a resoudre

  /**
   * Holds capacity, flow and residual values keyed by arc, value name and context; every access
   * here uses capacityContext as the context, or the arc itself when capacityContext is null.
   */
  private Map capacityMap; // contient les capacites des arcs

  private V source_, destination_; // les sommets du problemes
  public static final String residualCapacityName = 
    "EDMONDS_KARP_RESIDUAL_CAPACITY_NAME";
  public static final String flowName =
    "EDMONDS_KARP_FLOW_NAME";
  private String capacityName = "Capacity";
  /**
   * Starts as the input graph; setCapacityContext may replace it, and setting null switches every
   * lookup to a per-arc context.
   */
  private Object capacityContext; // contexte de calcul de la capacite
  private G graphCopy_; // graphe sur lequel on effectue les calculs
  private HierarchicalSet<V> sourceSet_, destinationSet_;

  protected abstract G createGraph(HierarchicalSet<V> vertices);

  protected abstract AugmentingPath<V, A, G> 
    createAugmentingPath(G graph);

  protected abstract Flow<V, A> 
    createSTFlow(G graph);

  protected abstract A createArc(V sour, V dest);

  public EdmondsKarp(G graph, Map capacityMap) {
    this(graph, capacityMap, false);
  }

  public EdmondsKarp(G graph, Map capacityMap, boolean demoMode) {
    super(demoMode);
    graph_ = graph;
    this.capacityMap = capacityMap;
    capacityContext = graph;
  }

  /**
   * Needs graphCopy_ built first. The capacity is cloned so the residual stored under
   * residualCapacityName is a separate object from the stored capacity, and the flow starts at
   * zero of the same scalar type.
   */
  private void initFlot() {
    for (Iterator<? extends A> itEs = graphCopy_.edgeSet().iterator();
         itEs.hasNext();) {
      A current = itEs.next();
      AbstractScalar capacity = capacityMap.getValue(current, capacityName, 
					     (capacityContext == null ? 
					      current : 
					      capacityContext)).clone();
      capacityMap.putValue(current, flowName, 
			   (capacityContext == null ? 
			    current : capacityContext), 
			   capacity.zero());
      capacityMap.putValue(current, residualCapacityName, 
			   (capacityContext == null ? 
			    current : capacityContext), 
			   capacity);
    }
  }

  /**
   * Builds the copy over the same vertex set with every arc of graph_, so the search can add and
   * remove arcs without changing graph_.
   */
  private G getCopy() {
    graphCopy_ = createGraph(graph_.vertexSet());
    for (Iterator<A> itArcSet = graph_.edgeSet().iterator(); 
	 itArcSet.hasNext();) {
      graphCopy_.addEdge(itArcSet.next());
    }
    return graphCopy_;
  }

  public void setSource(V vertex) { source_ = vertex; }

  public void setDestination(V vertex) { destination_ = vertex; }

  public void setCapacityName(String name) { capacityName = name;  }

  public void setCapacityContext(Object context) { capacityContext = context; }

  /**
   * For each arc on the path, the flow rises by bestFlow and the residual drops by bestFlow, while
   * the reverse arc head->tail gains bestFlow of residual. Example: arc u->v with residual 5 and
   * bestFlow 3 ends with flow 3 and residual 2, and a newly created v->u arc gets flow -3 and
   * residual 3.
   */
  private void updateResidualGraph(Path<V, A> bestPath,
				   AbstractScalar bestFlow) {
    for (Iterator<A> pathIt = bestPath.edgeIterator(bestPath.getFirstVertex()); 
	 pathIt.hasNext();) {
      A currentArc = pathIt.next();
      A arc = null;
      // mettre a jour le flot
      AbstractScalar flow = capacityMap.getValue(currentArc, flowName, 
					     (capacityContext == null ? 
					      currentArc : 
					      capacityContext));
      flow.add(bestFlow);
      if(getDemoMode()) {
	capacityMap.putValue(currentArc, flowName, capacityContext == null ? 
			     currentArc : capacityContext, flow);
      }
      V tail = currentArc.getTail(), 
	head = currentArc.getHead();
      // A reverse arc still present in the copy loses bestFlow of flow and gains bestFlow of
      // residual.
      Iterator<A> it = graphCopy_.getEdgesConnected(head, tail).iterator();
      if (it.hasNext()) {
  	arc = it.next();
	// L'arc (dest, sour) ainsi que son flot	
	AbstractScalar revFlow = capacityMap.getValue(arc, flowName, capacityContext == null ? arc : capacityContext).subtract(bestFlow);
	if(getDemoMode()) {
	  capacityMap.putValue(arc, flowName, capacityContext == null ? arc : capacityContext, revFlow);
	}
  	AbstractScalar residualCapacity = capacityMap.getValue(arc, residualCapacityName, capacityContext == null ? arc : capacityContext).add(bestFlow);
	if(getDemoMode()) {
	  capacityMap.putValue(arc, residualCapacityName, capacityContext == null ? arc : capacityContext, residualCapacity);
	}
      }
      else {
  	HierarchicalSet<A> connectingEdge;
  	// graph_ is checked because a reverse arc of the original graph may have been removed from the
  	// copy when its residual reached zero.
  	if ((connectingEdge = graph_.getEdgesConnected(head, tail)).size() == 0) {
  	  // Arcs created here exist only in graphCopy_ and carry negative flow; getFlow never reports
  	  // them because it reads arcs of graph_.
  	  arc = createArc(head, tail);
	  capacityMap.putValue(arc, flowName, capacityContext == null ? 
			       arc : 
			       capacityContext,
			       bestFlow.clone().negate());
	}
  	else {
  	  // A reverse arc of graph_ that had left the copy is put back with its flow lowered by bestFlow.
  	  arc = connectingEdge.iterator().next();
  	  capacityMap.putValue(arc, flowName, capacityContext == null ? arc : capacityContext, capacityMap.getValue(arc, flowName, capacityContext == null ? arc : capacityContext).subtract(bestFlow));
  	}
	graphCopy_.addEdge(arc);
	// The reverse arc had no usable residual, so its residual becomes exactly bestFlow.
	capacityMap.putValue(arc, residualCapacityName, 
			     capacityContext == null ? 
			     arc : 
			     capacityContext, bestFlow.clone());
      }
      AbstractScalar capacity = capacityMap.getValue(currentArc, residualCapacityName, 
						 (capacityContext == null ? 
						  currentArc : 
						  capacityContext));
      capacity.subtract(bestFlow);
      // An arc whose residual reaches zero leaves the copy, so the path search can
      // no longer use it.
      if (capacity.compareTo(capacity.zero()) == 0) {
	graphCopy_.removeEdge(currentArc);
      }
      // arc is non-null here because each branch above assigns it; the reverse arc leaves the copy
      // when its stored residual is zero.
      if (capacityMap.getValue(arc, residualCapacityName, capacityContext == null ? arc : capacityContext).compareTo(capacity.zero()) == 0) {
	graphCopy_.removeEdge(arc);
      }
      if(getDemoMode()) {

	capacityMap.putValue(currentArc, residualCapacityName, 
			     (capacityContext == null ? 
			      currentArc : 
			      capacityContext), capacity);
	// faire apparaitre l'arc en bleu
	capacityMap.putString(currentArc, "Color", "" + Color.blue.getRGB());
      }
    }
  }
	 
  /**
   * Depth-first search from source_ over copy arcs with positive residual; reached vertices form
   * sourceSet_ and all others stay in destinationSet_. Once run finds no further path, these two
   * sides form a minimum cut. The recursion depth can reach the number of vertices.
   */
  private void computeSourceAndDestinationSet() {
    final HashSet<V> visitedVertices = 
      new HashSet<V>(graphCopy_.vertexSet().size() * 2),
      destinationSet = new HashSet<V>(graphCopy_.vertexSet()),
      sourceSet= new HashSet<V>(graphCopy_.vertexSet().size() * 2);
    class RecAux {  
      void call(V actualVertex) {
	sourceSet.add(actualVertex);
	destinationSet.remove(actualVertex);

	for (A outArc : graphCopy_.outEdges(actualVertex)) {
	  AbstractScalar capacity = 
	    capacityMap.getValue(outArc, residualCapacityName, capacityContext == null ? outArc : capacityContext);
	  if (capacity.compareTo(capacity.zero()) > 0) {
	    if (visitedVertices.add(outArc.getHead())) {
	      this.call(outArc.getHead());
	    }
	  }
	}
      }
    };
    RecAux recAux = new RecAux();
    assert source_ != null;
    assert destination_ != null;
    // source_ is marked visited before the call, so an arc leading back to it cannot restart the
    // search there.
    visitedVertices.add(source_);
    recAux.call(source_);
    destinationSet_ = 
      graphCopy_.vertexSet().newSubSet(destinationSet.iterator());
    sourceSet_ = graphCopy_.vertexSet().newSubSet(sourceSet.iterator());
  }

  /**
   * The flow value is the sum of flows on source_'s out-arcs in graph_, and maxFlow stays null
   * when source_ has none. Only arcs of graph_ with strictly positive flow are copied into the
   * result, so zero flows and copy-only reverse arcs are left out.
   */
  public Flow<V, A> getFlow() {
    AbstractScalar maxFlow = null;
    for (Iterator<A> arcIt = graph_.outEdges(source_).iterator();
	 arcIt.hasNext();) {
      A currentArc = arcIt.next();

      // The first value is cloned so that later add calls accumulate into a separate object rather
      // than into an arc's stored flow.
      if (maxFlow == null)	
	maxFlow = capacityMap.getValue(currentArc, flowName, 
				       capacityContext == null ? 
				       currentArc : capacityContext).clone();
      else {
	maxFlow.add(capacityMap.getValue(currentArc, flowName, 
					 capacityContext == null ? 
					 currentArc : capacityContext));
      }
    }

    Flow<V, A> result = createSTFlow(graph_);
    result.setFlow(source_, destination_, maxFlow);
    for (Iterator<A> arcIt = graph_.edgeSet().iterator();
	 arcIt.hasNext();) {
      A currentArc = arcIt.next();
      AbstractScalar currentFlow =  
	capacityMap.getValue(currentArc, flowName, capacityContext == null ? currentArc : capacityContext);
      if (currentFlow.compareTo(currentFlow.zero()) > 0) {
	result.setFlow(currentArc, currentFlow.clone());
      }
    }
    // A failed verify only prints a warning; the flow is still returned.
    if (!result.verify()) { 
            System.err.println("Warning : The flow compute by Edmonds-Karp is not consistant"); }
    return result;
  }
	
  /**
   * These getters compute both sets on first use, with destinationSet_ as the marker, and return
   * the cached sets afterwards.
   */
  public HierarchicalSet<V> getDestinationSet() { 
    if (destinationSet_ == null) { 
      computeSourceAndDestinationSet();
    }
    return destinationSet_;
  }

  public HierarchicalSet<V> getSourceSet() { 
    if (destinationSet_ == null) { 
      computeSourceAndDestinationSet();
    }
    return sourceSet_; 
  }

  /**
   * Collects the arcs of graph_ that leave a source-side vertex toward a vertex outside
   * sourceSet_, which are the arcs crossing the cut.
   */
  public HierarchicalSet<A> getLinkSet() { 
    if (destinationSet_ == null) { 
      computeSourceAndDestinationSet();
    }
    HashSet<A> result = new HashSet<A>();
    for (V vertex :  sourceSet_) { 
      for (A link :  graph_.outEdges(vertex)) { 
	if (! sourceSet_.contains(link.getOpposite(vertex))) { 
	    result.add(link);
	}
      }
    }
    return graph_.edgeSet().newSubSet(result.iterator());
  }

  @Override
  public void run() {
    // Both endpoints are checked before any copying, because the path search and the cut search
    // start from them.
    if (source_ == null || destination_ == null) {
      throw new IllegalStateException("You must specify source and destination");
    }
    graphCopy_ = getCopy();
    initFlot();
    AugmentingPath<V, A, G> f = createAugmentingPath(graphCopy_);
    f.setCapacityMap(capacityMap);
    f.setCapacityName(residualCapacityName);
    f.setCapacityContext(capacityContext);
    if(getDemoMode()) {
      notifyGraphDisplayRequest(graphCopy_, "Residual Graph");
      notifyLabelEdgesRequest(graphCopy_, capacityMap, capacityContext, 
			      "$(" + residualCapacityName + ")");
    }
    while(true) {
      Path<V, A> bestPath = f.getBestPath(source_, destination_);
      // An empty path means the destination is unreachable through positive residual, so no
      // further augmentation is possible.
      if (bestPath.length() == 0) {
	ends();
	return;
      }
      // bestFlow is the value the finder reports for the path it just returned, so it is read
      // after getBestPath.
      AbstractScalar bestFlow = f.getFlow();
      if(getDemoMode()) {
	for (Iterator<A> pathIt = bestPath.edgeIterator(bestPath.getFirstVertex()); pathIt.hasNext();) {
	  Arc<V> currentArc = pathIt.next();
	  // changer la couleur du chemin choisi en rouge
	  if(getDemoMode()) {
	    capacityMap.putString(currentArc, "Color", "" + Color.red.getRGB());
	  }
	}
	pause();
      }
      updateResidualGraph(bestPath, bestFlow);
      pause();
    }
  }
}
