package bridge.algorithms.common.shortestPath;

import bridge.abstractClasses.AbstractScalar;
import bridge.interfaces.Graph;
import bridge.interfaces.Link;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

import tools.dataStructures.FibonacciHeap;

/**
 * Dijkstra driven by a Fibonacci heap, using the configured edge lengths. With a destination it
 * stops as soon as that vertex is extracted.
 */
abstract public class DijkstraAdvanced<V,E extends Link<V>,G extends Graph<V,E>>
        extends ShortestPathWithSingleOrigin<V,E,G>
{
    private final V destination;
    
    //--- Constructors ---
    
    public DijkstraAdvanced(G g){ this(g,false); }
    /**
     * A null destination means shortest paths to all reachable vertices.
     */
    public DijkstraAdvanced(G g, boolean stepMode){ this(g,stepMode,null); }
    
    /**
     * Create a modified dijkstra algorithm to stop it at the first compute shortest path
     * to the destination vertex.
     * @param g the graph where we compute shortest paths
     * @param stepMode animated ?
     * @param destination the vertex to search (if it is <code>null</code>
     * search all shortests paths from the starting vertex).
     */
    protected DijkstraAdvanced(G g, boolean stepMode, V destination){
        super(g,stepMode);
        this.destination = destination;
    }
    
    @Override
    public void run(){
        if(this.infiniteDistance==null)
            throw new RuntimeException("You must specify infiniteDistance with setInfiniteDistance method");
        if (getDemoMode())
            this.pause();
        
        AbstractScalar zero = infiniteDistance.zero();
        FibonacciHeap<V, AbstractScalar> nonComputedVertices;
        HashSet<V> alreadyComputeVertices;
        
        nonComputedVertices = new FibonacciHeap<>();
        alreadyComputeVertices = new HashSet<>();
        
        Initialize(zero);
        // Only start is inserted up front.
        nonComputedVertices.insert(start_,zero.clone());
        
        
        
        this.pause();
        while(!nonComputedVertices.isEmpty())
        {
            V minNode=null;
            try
            {
                minNode = nonComputedVertices.findMin();
                nonComputedVertices.deleteMin();
                if(this.getDemoMode())
                    result.putString(minNode,"Color", Color.green.getRGB()+"");
            }
            catch (NoSuchElementException u)
            {
                System.err.println("findMin : fibonacci heap is empty");
            }
            
            // One animation step per extracted vertex.
            this.pause();
            
            Iterator<? extends E> itMAJ = g_.outEdges(minNode).iterator();
            while(itMAJ.hasNext())
            {
                E currentEdge2 = itMAJ.next();
                V currentNode2 = currentEdge2.getOpposite(minNode);
                
                // Settled vertices are skipped because their distance is already final.
                if(alreadyComputeVertices.contains(currentNode2))
                    continue;
                if (getDemoMode())
                {
                    result.putString(currentEdge2,"Color", Color.red.getRGB()+"");
                    this.pause();
                }
                // On improvement, the heap key is lowered to the new distance read back from
                // result under VERTEX_DISTANCE. An IllegalArgumentException from the heap is only
                // logged.
                if(updateVerticesDistance(minNode,currentNode2,currentEdge2))
                {
                    try
                    {
                        nonComputedVertices.FibHeapDecreaseKey(currentNode2,
                                result.getValue(currentNode2, VERTEX_DISTANCE, g_));
                    } catch (IllegalArgumentException u) {System.err.println("FibHeapDecreaseKey : New value greater than older");}
                }
            }
            // Marked settled only after all its out-edges are relaxed.
            alreadyComputeVertices.add(minNode);
    
            // stop the search when we succeed to go to the vertex destination
            if(destination!=null&&minNode==destination)
            {
                this.ends();
                return;
            }
            
            if (getDemoMode())
                result.putString(minNode, "Color", Color.red.getRGB()+"");
            
        }
        this.ends();
    }
    
}
