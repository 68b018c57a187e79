package bridge.algorithms.common.shortestPath;

import bridge.abstractClasses.AbstractScalar;
import bridge.interfaces.Graph;
import bridge.interfaces.Link;
import bridge.interfaces.Map;
import bridge.interfaces.Path;

import java.util.Iterator;

/**
 * This a basic implementation of the floyd warshall shortest path algorithm.
 * <br>
 *
 * The complexity of this algorithm is O(n^3), O(n*n) in space
 * (where n is the number of vertex).
 */
abstract public class FloydWarshall<V, E extends Link<V>, G extends Graph<V, E>> {
    
    /**
     * This class represent a graph as an edge adjacency matrix.
     * If two vertex i and j are not adjacents edge_[i][j] contains the infinite distance.
     */
    private class MatrixGraph
    {
        /**
         * Row and column i stand for graphVertices_[i]. shortestsPaths_[i][j] holds the
         * predecessor of j on the best known path from i to j.
         */
        private AbstractScalar edges_[][];
        private Object graphVertices_[];
        private Object shortestsPaths_[][];
        
        public MatrixGraph(G graph)
        {
            // Indices follow the iteration order of vertexSet and are fixed once built.
            this.graphVertices_ = new Object[graph.vertexSet().size()];
            
            Iterator<V> verticesIt = graph.vertexSet().iterator();
            int i =0;
            while(verticesIt.hasNext())
            {
                graphVertices_[i] = verticesIt.next();
                i++;
            }
            
            edges_ = initAdjacenceTable();
            shortestsPaths_ = new Object[this.graphVertices_.length][this.graphVertices_.length];
            
            
            Iterator<? extends E> edgesIt = graph.edgeSet().iterator();
            E current;
            
            while(edgesIt.hasNext())
            {
                current = edgesIt.next();
                Object[] vertices = current.toArray();
                // When no context is set, the edge itself is passed as the context.
                final AbstractScalar currentDistance = lengthMap_.getValue(current, lengthName_, lengthContext_==null?current:lengthContext_);
                assert currentDistance != null;
                
                int index0 = getIndexOfVertex((V)vertices[0]);
                int index1 = getIndexOfVertex((V)vertices[1]);
                // leadsTo decides direction. Among parallel edges, Min keeps the shorter length.
                // The predecessor of the head is the other endpoint.
                if(current.leadsTo(vertices[0]))
                {
                    edges_[index1][index0] = AbstractScalar.Min(currentDistance,edges_[index1][index0]);
                    shortestsPaths_[index1][index0] = vertices[1];
                }
                if(current.leadsTo(vertices[1]))
                {
                    edges_[index0][index1] = AbstractScalar.Min(currentDistance,edges_[index0][index1]);
                    shortestsPaths_[index0][index1] = vertices[0];
                }
            }
        }
        
        /**
         * Zero on the diagonal, lengthMax_ elsewhere. Cells are never changed in place, since
         * relaxation adds onto a clone, so the shared lengthMax_ instance is not altered.
         */
        private AbstractScalar[][] initAdjacenceTable()
        {
            AbstractScalar[][] result = new AbstractScalar[this.graphVertices_.length][this.graphVertices_.length];
            for(int i = 0; i < this.graphVertices_.length; i++)
            {
                for(int j = 0 ; j < this.graphVertices_.length; j++)
                {
                    if(i!=j)
                        result[i][j] = lengthMax_; //distance inifne
                    else
                        result[i][j] = lengthMax_.zero(); //distance nulle
                }
            }
            return result;
        }
        
        boolean computeShortestPath()
        {
            // k must be the outer loop. After round k, edges_[i][j] is the best path whose
            // intermediate vertices lie among 0..k. Reordering the loops breaks this.
            for(int k = 0; k < this.graphVertices_.length; k++)
            {
                for(int i = 0; i < this.graphVertices_.length; i++)
                {
                    for(int j = 0; j < this.graphVertices_.length; j++)
                    {
                        AbstractScalar tmp = edges_[i][k].clone().add(edges_[k][j]);
                        if(tmp.compareTo(edges_[i][j])<0)
                        {
                            edges_[i][j] = tmp;
                            // The predecessor of j now comes from the k-to-j path. For example,
                            // with a->b 2, b->c 3, a->c 10 and k = b: 2+3=5 < 10, so a->c becomes
                            // 5 with predecessor b.
                            shortestsPaths_[i][j] = shortestsPaths_[k][j];
                            
                        }
                    }
                }
            }
            return false;
        }
        
        
        private V getFather(V shortestPathRoot, V vertex)
        {
            return (V)shortestsPaths_[getIndexOfVertex(shortestPathRoot)][getIndexOfVertex(vertex)];
        }
        
        /**
         * Linear scan by reference equality. Returns -1 for a vertex not in the graph.
         */
        private int getIndexOfVertex(V v)
        {
            for(int i = 0; i < this.graphVertices_.length; i++)
                if(this.graphVertices_[i]==v)
                    return i;
            return -1;
        }
        
        private AbstractScalar getDistance(V v1, V v2)
        {
            return this.edges_[getIndexOfVertex(v1)][getIndexOfVertex(v2)];
        }
    }
    
    
    private G graph_;
    private Map lengthMap_;
    private String lengthName_;
    private Object lengthContext_;
    private AbstractScalar lengthMax_;
    
    private MatrixGraph shortestPathAlgo_;
    private boolean shortestPathComputed_ = false;
    
    public FloydWarshall(G graph){ graph_=graph; }
    
    /**
     * Create an empty path.
     * This is a factory method used to obtain an instance of a path.
     * @return an empty path.
     */
    protected abstract Path<V,E> createPath();
    
    
    /**
     * Compute shortest path between pairs of vertex.
     * after this call, you can retrieve shortest path between pairs of given 
     * vertex using <code>getShortestPath</code> method and retrieve distance
     * between given pair of vertex using <code>getDistance</code> method.
     * @return always false, negative cycles are not detected.
     */
    public boolean computeShortestPath()
    {
        // Rebuilds the matrix from the current graph and length settings on every call. The
        // setters must be called first.
        this.shortestPathComputed_=true;
        this.shortestPathAlgo_ = new MatrixGraph(this.graph_);
        return shortestPathAlgo_.computeShortestPath();
    }
    
    /**
     * @throws java.lang.IllegalStateException if computeShortestPath was not called before
     */
    public AbstractScalar getDistance(V source, V destination)
    {
        if(!this.shortestPathComputed_)
            throw new IllegalStateException("You must call computeShortestPath before");
        return this.shortestPathAlgo_.getDistance(source,destination);
    }
    
    
    /**
     * @return the shortest path, or <code>null</code> if destination is not reachable
     * @throws java.lang.IllegalStateException if computeShortestPath was not called before
     */
    public Path<V,E> getShortestPath(V source, V destination)
    {
        if(!shortestPathComputed_)
            throw new IllegalStateException("You must call computeShortestPath before");
        // A distance still equal to lengthMax_ means no path was found.
        if(shortestPathAlgo_.getDistance(source, destination).compareTo(lengthMax_)==0)
            return null;
        
        Path<V,E> result = this.createPath();
        
        V current = destination;
        V prec;
        Iterator<E> goodEdgeIt;
        E goodEdge;
        
        // Follows predecessors from destination back to source. Edges are handed to concat from
        // the destination end backwards.
        while(current!=source)
        {
            prec = shortestPathAlgo_.getFather(source,current);
            assert prec != null;
            assert graph_ != null;
            assert graph_.outEdges(prec)!=null;
            goodEdgeIt = graph_.outEdges(prec).iterator();
            goodEdge=null;
            while (goodEdgeIt.hasNext())
            {
                goodEdge = goodEdgeIt.next();
                if (goodEdge.leadsTo(current))
                    break;
            }
            result.concat(goodEdge);
            current=prec;
        }
        
        return result;
    }
    
    
    public void setDistanceMap(Map distance){ lengthMap_ = distance; }
    
    public void setDistanceContext(Object distanceContext)
    { lengthContext_ = distanceContext; }
    
    
    public void setDistanceName(String distanceName){ lengthName_ = distanceName; }
    
    
    /**
     * This value correspond to two vertex not linked by an edge
     */
    public void setInfiniteDistance(AbstractScalar infiniteDistance)
    { lengthMax_ = infiniteDistance.clone(); }
        
}
