/*
 * Computes hop-count shortest distances from one start vertex, treating every edge as length 1,
 * with a Dijkstra-style loop that settles the nearest unsettled vertex each round. Distances live
 * in a table and are mirrored into the result Map under DIJKSTRADISTANCE, while a predecessor
 * table records the tree. valuateFromSource must be called first; getDistances, getDistanceTo and
 * getShortestPathTo read the tables left by the last run. In demo mode the run goes on its own
 * thread, colours each settled vertex green and pauses between steps.
 */
package bridge.algorithms.common.shortestPath;

import bridge.abstractClasses.AbstractScalar;
import bridge.algorithms.StepAlgo;
import bridge.interfaces.Graph;
import bridge.interfaces.HierarchicalSet;
import bridge.interfaces.Link;
import bridge.interfaces.Map;
import bridge.interfaces.Path;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Iterator;

abstract public class Dijkstra<V,E extends Link<V>,G extends Graph<V,E>> extends StepAlgo<V,E>
{
    
    /**
     * Marks unreachable vertices. The initial loop stores createScalar(DISTANCE_MAX), and
     * getShortestPathTo compares against this value.
     */
    static final int DISTANCE_MAX = Integer.MAX_VALUE;
    
    private G g_;
    
    private Hashtable<V, AbstractScalar> distance_;
    /**
     * Maps each vertex to its predecessor on the shortest path found so far.
     */
    private Hashtable<V,V> parcours_;
    private V start_;
    /**
     * Becomes true when run starts, so the getters return values only after a run has begun.
     */
    private boolean init_;
    private Map result_;
    
    /**
     * name of the future <code>Map</code> attribute associated to the distance
     * from the start of each vertex.
     */
    public String DIJKSTRADISTANCE = "distanceDijkstra";
    
    protected abstract HierarchicalSet<V> createVertexSet(final HierarchicalSet<V> vertices);
    
    protected abstract Path<V,E> createPath();
    
    protected abstract AbstractScalar createScalar(int value);
    
    public Dijkstra(G g, final Map result) { this(g,result,false); }
    public Dijkstra(G g, final Map result, boolean stepMode)
    {
        super(stepMode);
        g_ = g;
        parcours_ = new Hashtable<>();
        distance_ = new Hashtable<>();
        init_=false;
        result_ = result;
    }
    
    public void valuateFromSource(V u)
    {
        // start_ must be set before run, which reads it throughout.
        start_=u;
        if (getDemoMode()){
            new Thread(this).start();}
        else
            run();
    }
    
    public void run()
    {
        init_=true;
        if (getDemoMode())
            this.pause();
        HierarchicalSet<V> c,d;
        c = this.createVertexSet(g_.vertexSet());
        c.addAll(g_.vertexSet());
        // The start is excluded from selection because its distance is fixed at 0.
        c.remove(start_);
        // Receives each settled vertex.
        d = this.createVertexSet(g_.vertexSet());
        
        
        
        parcours_.clear();
        distance_.clear();
        //initialisation
        Iterator<V> itC = g_.vertexSet().iterator();
        V currentNode;
        while(itC.hasNext())
        {
            currentNode = itC.next();
            // Every vertex begins with the start as predecessor, which is already correct for
            // direct out-neighbours.
            parcours_.put(currentNode,start_);
            // A direct out-neighbour gets distance 1. Any other vertex gets DISTANCE_MAX. The
            // start is then overwritten with 0.
            if (this.g_.outNeighborhood(start_).contains(currentNode))
            {
                distance_.put(currentNode,createScalar(1));
                result_.putValue(currentNode,DIJKSTRADISTANCE, createScalar(1));
            }
            else
            {
                distance_.put(currentNode,createScalar(DISTANCE_MAX));
                result_.putValue(currentNode,DIJKSTRADISTANCE,createScalar(DISTANCE_MAX));
            }
        }
        distance_.put(start_,createScalar(0));
        result_.putValue(start_,DIJKSTRADISTANCE,createScalar(0));
        
        while(!c.isEmpty())
        {
            itC = c.iterator();
            V minNode=null;
            AbstractScalar minDistance = createScalar(DISTANCE_MAX);
            
            while(itC.hasNext())
            {
                currentNode = itC.next();
                // The first vertex scanned is always taken, and later ones replace it only if
                // strictly smaller, so ties keep the earlier vertex. Example: with distances 2, 1,
                // 1 the middle vertex wins.
                if (minNode==null || distance_.get(currentNode).compareTo( minDistance )<0)
                {
                    minNode=currentNode;
                    minDistance = distance_.get(currentNode);
                }
            }
            c.remove(minNode);
            d.add(minNode);
            
            
            Iterator<V> itMAJ = g_.outNeighborhood(minNode).iterator();
            while(itMAJ.hasNext())
            {
                V currentNode2 = itMAJ.next();
                // Only vertices that are still unsettled are relaxed, each edge adding exactly 1.
                if(c.contains(currentNode2))
                    if(distance_.get(minNode).clone().add
                    (createScalar(1)).compareTo(distance_.get(currentNode2))<0)
                {
                    distance_.put(currentNode2,
                    distance_.get(minNode).clone().add(createScalar(1)));
                    result_.putValue(currentNode2, DIJKSTRADISTANCE, distance_.get(currentNode2));
                    parcours_.put(currentNode2, minNode);
                }
            }
            
            if (getDemoMode())
            {
                result_.putValue(minNode,"color", createScalar(Color.green.getRGB()));
                this.pause();
            }
        }
        ends();
        
    }
    
    public Hashtable<V, AbstractScalar> getDistances()
    {
        if(init_)
            return distance_;
        else
            return null;
    }
    
    /**
     * Returns -1 before any run.
     */
    public int getDistanceTo( Object v )
    {
        if (init_)
            return distance_.get(v).intValue();
        else
            return -1;
    }
    
    public Path<V,E> getShortestPathTo(V v)
    {
        // Returns null for the start itself, before a run, or when v still holds the DISTANCE_MAX
        // marker.
        if(v==start_ ||!init_ || distance_.get(v).compareTo(createScalar(DISTANCE_MAX))==0)
            return null;
        Path<V,E> result = this.createPath();
        V rendu = v;
        V prec;
        // Walks predecessors from v back to the start, so edges are appended from v's end toward
        // the start.
        while(rendu!=start_)
        {
            prec = parcours_.get(rendu);
            Iterator<? extends E> goodEdgeIt = g_.outEdges(prec).iterator();
            E la_bonne_edge = null;
            while (goodEdgeIt.hasNext())
            {
                la_bonne_edge = goodEdgeIt.next();
                // Takes the first out-edge of the predecessor that reaches the current vertex.
                if (la_bonne_edge.leadsTo(rendu))
                    break;
            }
            assert la_bonne_edge.leadsTo(rendu);
            result.concat(la_bonne_edge);
            rendu=prec;
        }
        return result;
    }
    
    public V getStartNode()
    {
        return start_;
    }
    
}
