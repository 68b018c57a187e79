package bridge.algorithms.common.shortestPath;

import bridge.interfaces.Graph;
import bridge.interfaces.Link;

import java.util.Iterator;

/**
 * Relaxes every edge once per vertex, then makes one more pass; an edge that could still shorten a
 * distance at that point signals a negative cycle.
 */
abstract public class BellmanFord<V,E extends Link<V>,G extends Graph<V,E>>
extends ShortestPathWithSingleOrigin<V,E,G>
{
    
    private boolean findNegativeCycle=false;
    
    //--- Constructors ---
    
    public BellmanFord(G g, boolean byStep) { super(g,byStep); }
    public BellmanFord(G g) { this(g,false); }
    
    
    public void run()
    {
        if(this.infiniteDistance==null)
            throw new RuntimeException("You must specify infiniteDistance with setInfiniteDistance method");
        // Initialize gets a clone of zero rather than the instance zero() returned.
        Initialize(infiniteDistance.zero().clone());
        
        // One pass per vertex. The pause before each pass makes one animation step per pass.
        for(int i =0; i<g_.vertexSet().size(); i++	)
        {
            Iterator<? extends E> edgeIt = g_.edgeSet().iterator();
            this.pause();
            while(edgeIt.hasNext())
            {
                E currentEdge = edgeIt.next();
                
                V v0 = (V)currentEdge.toArray()[0];
                V v1 = (V)currentEdge.toArray()[1];
                
                // leavesFrom decides direction. An edge that leaves from both ends is relaxed both
                // ways.
                if( currentEdge.leavesFrom(v0) )
                    updateVerticesDistance(v0,v1,currentEdge);
                
                if( currentEdge.leavesFrom(v1) )
                    updateVerticesDistance(v1,v0,currentEdge);
            }
        }
        
        // an edge that can still be relaxed reveals a negative cycle
        Iterator<? extends E> edgeIt = g_.edgeSet().iterator();
        while(edgeIt.hasNext())
        {
            final E currentEdge = edgeIt.next();
            
            final V v0 = (V)currentEdge.toArray()[0];
            final V v1 = (V)currentEdge.toArray()[1];
            
            // An edge is checked in each direction it leaves from, as it is relaxed. The flag is
            // set and the run ends at the first such edge, without scanning the rest.
            if((currentEdge.leavesFrom(v0) && canStillRelax(v0,v1,currentEdge))
            || (currentEdge.leavesFrom(v1) && canStillRelax(v1,v0,currentEdge)))
            {
                this.findNegativeCycle=true;
                this.ends();
                return;
            }
        }
        this.ends();
    }
    
    /**
     * True when going from one end over the edge would still shorten the distance of the other.
     */
    private boolean canStillRelax(V from, V to, E edge)
    {
        return getDistanceTo(to).compareTo
        (getDistanceTo(from).clone().add
        (getDistanceMap().getValue(edge, getDistanceName(),
        (getDistanceContext()==null?edge:getDistanceContext())
        ))
        )>0;
    }
    
    /**
     * Stays false until a run finds a negative cycle.
     */
    public boolean foundNegativeCycle()
    {
        return this.findNegativeCycle;
    }
}
