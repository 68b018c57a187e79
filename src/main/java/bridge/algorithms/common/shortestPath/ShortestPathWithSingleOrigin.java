package bridge.algorithms.common.shortestPath;

import bridge.abstractClasses.AbstractScalar;
import bridge.algorithms.StepAlgo;
import bridge.interfaces.Graph;
import bridge.interfaces.Link;
import bridge.interfaces.Map;
import bridge.interfaces.Path;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class propose method to compute shortest path with only one origin and
 * several destinations.
 */
public abstract class ShortestPathWithSingleOrigin<V, E extends Link<V>, G extends Graph<V, E>>
        extends StepAlgo<V, E>
{
    /**
     * The predefined name of distance value in vertices
     */
    public static final String VERTEX_DISTANCE = "vertexDistance";

    /**
     * The graph
     */
    protected G g_;

    /**
     * The origin
     */
    protected V start_;

    /**
     * The result of computation : for each vertex, you have the distance to
     * origin
     */
    protected Map result;

    /**
     * The max value of computed distance
     */
    protected AbstractScalar infiniteDistance;

    /**
     * The map in which the value computed is stored.
     */
    private Map distance;

    /**
     * The name of value in the map
     */
    private String nameOfValue_ = "distance";

    /**
     * The context
     */
    private Object mapContext;

    /**
     * The way of arrival
     */
    private HashMap<V, V> parcours_;

    /**
     * For verifying that we made the computing
     */
    private boolean init_;

    protected abstract Path<V, E> createPath();

    protected abstract Map createMap();

    /**
     * The constructor
     * 
     * @param g the graph
     * @param byStep demo mode
     */
    public ShortestPathWithSingleOrigin(final G g, final boolean byStep)
    {
        super(byStep);
        g_ = g;
        mapContext = g;
        // Until Initialize runs, distances read as a copy of infinity and no path is returned.
        init_ = false;
    }

    /**
     * Makes the computing with this vertex u as origin. All distances are kept
     * for later method (getDistanceTo and getShortestPathTo)
     * 
     * @param u the origin
     */
    public void valuateFromSource(final V u)
    {
        // In demo mode nothing is computed here; run has to be started separately.
        start_ = u;
        if(!getDemoMode())
            run();
    }

    /** initializes the algorithm: the origin gets the zero distance, the other vertices the infinite one */
    protected void Initialize(final AbstractScalar zero)
    {
        // infiniteDistance must also be set before this, as every vertex other than the origin
        // receives a clone of it.
        if (start_ == null)
            throw new IllegalArgumentException("You must say from which node we compute distance");

        init_ = true;
        // In demo mode distances go into the shared distance map so they can be shown; otherwise a
        // fresh map discards earlier results.
        if(getDemoMode())
        {
            result = distance;
        }
        else
        {
            result = createMap();
        }
        parcours_ = new HashMap<V, V>();
        parcours_.clear();

        // Each vertex gets its own clone so that updating one distance never changes another.
        result.putValue(start_, VERTEX_DISTANCE, g_, zero.clone());
        Iterator<V> itC = g_.vertexSet().iterator();
        while (itC.hasNext())
        {
            V currentNode = itC.next();
            if (currentNode != start_)
            {
                result.putValue(currentNode, VERTEX_DISTANCE, g_, infiniteDistance.clone());
            }
        }
    }

    /** this method update distance to node v2, with origin v1 and edge edge */
    protected boolean updateVerticesDistance(final V v1, final V v2, final E edge)
    {
        // Cloning keeps v1's stored distance untouched by the addition; edge weights come from the
        // distance map, not from result.
        AbstractScalar newDistance =
                getDistanceTo(v1).clone().add(
                        distance.getValue(edge, nameOfValue_, mapContext == null ? edge : mapContext));

        // Strict comparison: on a tie the predecessor found first is kept.
        if (newDistance.compareTo(getDistanceTo(v2)) < 0)
        {
            // this method update distance to node v2, with origin v1 and edge
            result.putValue(v2, VERTEX_DISTANCE, g_, newDistance);
            if(getDemoMode())
            {
                V father;
                if((father = parcours_.get(v2)) != null)
                {
                    E oldEdge = g_.getEdgesConnected(father, v2).iterator().next();
                    result.putString(oldEdge, "Color", ""+Color.blue.getRGB());
                }
                result.putString(edge, "Color", ""+ Color.green.darker().getRGB());
            }
            // parcours_ maps each vertex to its predecessor on the current shortest path;
            // getShortestPathTo walks it back.
            parcours_.put(v2, v1);
            return true;
        }
        if(getDemoMode())
        {
            // An edge left red is shown blue again when relaxing it fails.
            String currentColor = result.getString(edge, "Color");
            if((currentColor != null) && (currentColor.equals(""+Color.red.getRGB())))
            {
                result.putString(edge, "Color", ""+Color.blue.getRGB());
            }
        }
        return false;
    }

    /**
     * Return the shortest path to this vertex, rebuilt from the stored way of
     * arrival, or null if there is none
     * 
     * @param v the destination vertex
     */
    public Path<V, E> getShortestPathTo(final V v)
    {
        if((v == start_) || !init_)
        {
            return null;
        }
        //Unconnected graph
        else if(getDistanceTo(v).compareTo(infiniteDistance) == 0)
        {
            return null;
        }
        else
        {
            Path<V, E> newPath = createPath();
            V prec;
            for(V current = v; current != start_;)
            {
                prec = parcours_.get(current);
                // Only predecessor vertices are stored, so the edge is looked up among prec's
                // out-edges; that edge must still be in the graph.
                Iterator<? extends E> edgeIt = g_.outEdges(prec).iterator();
                E currentEdge = null;
                while(edgeIt.hasNext())
                {
                    currentEdge = edgeIt.next();
                    if(currentEdge.leadsTo(current))
                    {
                        break;
                    }
                }
                newPath.concat(currentEdge);
                current = prec;
            }
            return newPath;
        }
    }

    /**
     * Returns the distance from the source vertex. It returns a copy of the
     * infinite distance if no computation was made.
     * 
     * @param v the destination vertex
     */
    public AbstractScalar getDistanceTo(final Object v)
    {
        if (init_)
        {
            // Returns the stored object itself, so callers must clone before changing it.
            return result.getValue(v, VERTEX_DISTANCE, g_);
        }
        return infiniteDistance.clone();
    }

    /**
     * Indicates in which map we store our value
     * 
     * @param m the Map
     */
    public void setDistanceMap(final Map m)
    {
        distance = m;
    }

    /**
     * Retrieves the current map where distance are kept
     * 
     * @return the Map
     */
    protected Map getDistanceMap()
    {
        return distance;
    }

    /** indicates the context of the map */
    public void setDistanceContext(final Object context)
    {
        mapContext = context;
    }

    /** retrieves the context of the map */
    protected Object getDistanceContext()
    {
        return mapContext;
    }

    /**
     * Indicates the key with which we would like to retrieve or store distance value
     * 
     * @param name the key in the map
     */
    public void setDistanceName(final String name)
    {
        nameOfValue_ = name;
    }

    /** retrieves the key in the map used to store distance values */
    protected String getDistanceName()
    {
        return nameOfValue_;
    }

    /**
     * Indicates the max value of computation
     * 
     * @param max the infinite distance
     */
    public void setInfiniteDistance(final AbstractScalar max)
    {
        infiniteDistance = max.clone();
    }

    /** free memories */
    @Override
	protected void finalize() throws Throwable
    {
        // result and parcours_ exist only once Initialize has run.
        if (result != null)
        {
            result.clear();
            result = null;
        }

        if (parcours_ != null)
        {
            parcours_.clear();
            parcours_ = null;
        }
    }
}
