/*
 * Finds up to k shortest paths from a source to a destination by deviation: the first path comes
 * from a Dijkstra-style search, and each later one from paths that leave an already chosen path at
 * one of its vertices. run() keeps a set S pairing each candidate path with the vertex where it
 * deviated, and a tree X of candidates ordered by length whose minimum becomes the next chosen
 * path. For each deviation vertex, edges of the shared graph are removed so the search from that
 * vertex cannot reuse the prefix or repeat an already chosen path, then the graph is restored from
 * a copy. Chosen paths and their lengths are kept in parallel vectors read through getShortestPath
 * and getDistance. In demo mode, colours are written into the distance map and the run pauses
 * between steps.
 */
package bridge.algorithms.common.shortestPath;

import bridge.abstractClasses.AbstractScalar;
import bridge.algorithms.StepAlgo;
import bridge.algorithms.common.CopyGraph;
import bridge.interfaces.Graph;
import bridge.interfaces.Link;
import bridge.interfaces.Map;
import bridge.interfaces.Path;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import tools.dataStructures.BinaryTree;
import tools.dataStructures.Pair;

public abstract class KShortestPaths<V, E extends Link<V>, G extends Graph<V, E>> extends StepAlgo<V, E>
{

    private AbstractScalar infiniteDistance = null; // sentinel value for vertices not connected to s
    /**
     * Graph searched by run(); its edges are removed and re-added during each round, so it is not
     * in its original state while run() is executing.
     */
    private G g_ = null;
    private int k_ = 1;
    private Map distance_;
    private String distanceName = "distance";
    /**
     * Context passed to map lookups; defaults to the graph, and when null each edge serves as its
     * own context.
     */
    private Object distanceContext;
    private V source = null;
    private V destination = null;
    // the k shortest path
    private Vector<Path<V, E>> K = null;
    // the number of path found
    public int numberOfComputedPaths = 0;
    // the weight of k shortest path
    private Vector<AbstractScalar> Weights = null;
    /**
     * Produces the copy of the graph whose vertex and edge sets are added back after edges are
     * removed.
     */
    private CopyGraph<V, E, G> graphCopy;

    /**
     * The returned search is built on g_ itself, so it sees the edges that disableVerticesAndEdges
     * has removed.
     */
    protected abstract DijkstraAdvanced<V, E, G> createDijkstraAdvanced(final G g, final V destination);

    protected abstract CopyGraph<V, E, G> createCopyGraph();

    protected abstract Path<V, E> createPath();

    public KShortestPaths(final G g, final Map distance)
    {
        this(g, distance, false);
    }

    public KShortestPaths(final G g, final Map distance, final boolean byStep)
    {
        super(byStep);
        g_ = g;
        distance_ = distance;
        graphCopy = createCopyGraph();
        distanceContext = g_;
    }

    public void setDistanceName(final String distanceName)
    {
        this.distanceName = distanceName;
    }

    public void setDistanceContext(final Object distanceContext)
    {
        this.distanceContext = distanceContext;
    }

    public void setInfiniteDistance(final AbstractScalar infinite)
    {
        infiniteDistance = infinite.clone();
    }

    public void setNumberOfComputedPath(final int number)
    {
        k_ = number;
    }

    public void setEndsOfPath(final V s, final V t)
    {
        source = s;
        destination = t;
    }

    /**
     * In demo mode the computation runs on a new thread, so results are only complete once that
     * thread finishes; otherwise run() completes before this returns.
     */
    public void computeShortestPath(final V s, final V t, final int k)
    {
        source = s;
        destination = t;
        k_ = k;
        if (getDemoMode())
        {
            new Thread(this).start();
        }
        else
        {
            run();
        }
    }

    @Override
	public void run()
    {
        if (source == null || destination == null)
        {
            throw new RuntimeException("You must specify source and destination");
        }

        if (infiniteDistance == null)
        {
            throw new RuntimeException("You must specify infinite distance with setInfiniteDistance method");
        }

        // Pairs each path found with its deviation vertex; the first path deviates at the source.
        HashSet<Pair<Path<V, E>, V>> S = new HashSet<Pair<Path<V, E>, V>>();
        // Candidate paths keyed by their summed edge length, so findMin yields the shortest
        // candidate not yet removed.
        BinaryTree<Path<V, E>, AbstractScalar> X = new BinaryTree<Path<V, E>, AbstractScalar>();
        Weights = new Vector<AbstractScalar>();
        K = new Vector<Path<V, E>>();
        // Copy taken before any edge is removed, so it holds the full edge set used to restore g_.
        Graph<V, ? extends E> g_prime = graphCopy.copyGraph(g_);
        V w, v;
        int k = 1;
        DijkstraAdvanced<V, E, G> dijkstra = createDijkstraAdvanced(g_, destination);
        dijkstra.setDistanceMap(distance_);
        dijkstra.setDistanceContext(distanceContext);
        dijkstra.setDistanceName(distanceName);
        dijkstra.setInfiniteDistance(infiniteDistance);
        dijkstra.valuateFromSource(source);

        // step 1
        Path<V, E> p = dijkstra.getShortestPathTo(destination);
        // With no path at all, run() returns before ends(), leaving K empty and
        // numberOfComputedPaths unchanged.
        if (p == null)
        {
            return;
        }

        S.add(new Pair<Path<V, E>, V>(p, source));
        X.insert(p, getLength(p));
        K.add(p);

        if (getDemoMode())
        {
            distance_.putString(p, "Color", "" + Color.red.getRGB());
            pause();
            // back to blue
            distance_.putString(p, "Color", "" + Color.blue.getRGB());
        }

        Weights.add(getLength(p));

        // Each round removes the last chosen path p from X, generates deviations from it, and then
        // chooses the next shortest candidate; it stops after k_ paths or when no candidate
        // remains.
        while (k < k_ && !X.isEmpty())
        {

            // step 2
            X.deleteMin();
            // Deviations before w were already explored when p itself was generated, so only
            // vertices from w onward are tried.
            w = getDeviationVertex(S, p);
            Iterator<V> vertexIt = p.vertexIterator(source);
            v = vertexIt.next();

            // step 3
            while (v != w)
                v = vertexIt.next();
            // Tries every vertex from w up to, but not including, the destination as a deviation
            // point.
            while (v != destination)
            {

                // step 4
                if (getDemoMode())
                {
                    distance_.putString(v, "Color", "" + Color.red.getRGB());
                    pause();
                }
                // Cuts edges at prefix vertices before v, plus the edge leaving v on every chosen
                // path that shares p's prefix up to v, so the search cannot revisit the prefix or
                // rebuild a known path.
                disableVerticesAndEdges(g_prime, source, v, p);
                pause();
                // step 5
                Path<V, E> q = createPath();
                Iterator<? extends E> itEdge = p.edgeIterator(source);
                E current = itEdge.next();
                // Builds q as p's prefix up to v by appending edges until one has v as an
                // endpoint; for p = s-a-b-t with v = b, q becomes s-a-b. If v is the source, q
                // stays empty.
                if (v != source)
                {
                    q.concat(current);
                    if (!current.contains(v))
                    {
                        current = itEdge.next();
                        Object[] vertices;
                        do
                        {
                            vertices = current.toArray();
                            q.concat(current);
                            current = itEdge.next();
                        }
                        while (!(vertices[0] == v || vertices[1] == v));
                    }
                }

                // Reruns the search on the reduced graph from v; the spur path it returns is
                // appended to the prefix to form a new candidate.
                dijkstra.valuateFromSource(v);
                Path<V, E> spd = dijkstra.getShortestPathTo(destination);

                // step 6
                if (spd != null)
                {
                    // step 7
                    q.concat(spd);
                    X.insert(q, getLength(q));
                    S.add(new Pair<Path<V, E>, V>(q, v));

                    if (getDemoMode())
                    {
                        distance_.putString(q, "Color", "" + Color.green.getRGB());
                        pause();
                        // back to blue
                        distance_.putString(q, "Color", "" + Color.blue.getRGB());
                    }
                }

                if (getDemoMode())
                {
                    distance_.putString(v, "Color", "" + Color.yellow.getRGB());
                }
                // The loop ends at the destination, so a vertex after v always exists while v
                // differs from it.
                assert (vertexIt.hasNext());
                v = vertexIt.next();

            }

            // Restores the full edge set so the next round's removals start from the original
            // graph.
            g_.vertexSet().addAll(g_prime.vertexSet());
            g_.edgeSet().addAll(g_prime.edgeSet());

            if (!X.isEmpty())
            {
                // step 7
                p = X.findMin();
                // p stays in X here and is deleted by deleteMin at the start of the next round.
                K.add(p); // p is the k-ieme path
                if (getDemoMode())
                {
                    distance_.putString(p, "Color", "" + Color.red.getRGB());
                    pause();
                    // back to blue
                    distance_.putString(p, "Color", "" + Color.blue.getRGB());
                }
                // Stores the length of the path just chosen, keeping Weights index-aligned with K.
                Weights.add(X.getValueOf(X.findMin()));// the distance of the first path in X
                k++;
            }
        }

        // k counts the chosen paths, so it equals K.size().
        numberOfComputedPaths = k;
        // restore the removed vertices and edges
        g_.vertexSet().addAll(g_prime.vertexSet());
        g_.edgeSet().addAll(g_prime.edgeSet());

        if (getDemoMode())
        {
            int firstColor = Color.red.getRGB();
            for (int i = 0; i < K.size(); i++)
            {
                distance_.putString(K.get(i), "Color", "" + firstColor);
                // Adding 64 to the packed RGB integer changes the blue channel, giving each path a
                // different colour.
                firstColor += 64;
            }
        }

        ends();
    }

    /**
     * whichOne is 0-based; index 0 is the shortest path, and indexes past the number found give
     * null.
     */
    public Path<V, E> getShortestPath(final int whichOne)
    {
        if (whichOne >= K.size())
        {
            return null;
        }
        return K.elementAt(whichOne);
    }

    public int numberOfComputedPaths()
    {
        return numberOfComputedPaths;
    }

    /**
     * Reads the same 0-based index as getShortestPath; the value is the summed edge distance of
     * that path.
     */
    public double getDistance(final int whichOne)
    {
        return Weights.elementAt(whichOne).doubleValue();
    }

    /**
     * Returns the deviation vertex stored with the first pair in S whose path matches p vertex for
     * vertex, or null when none matches.
     */
    private V getDeviationVertex(final HashSet<Pair<Path<V, E>, V>> S, final Path<V, E> p)
    {

        V w = null;
        Iterator<Pair<Path<V, E>, V>> it_s = S.iterator();

        // for all the entries in S
        while (it_s.hasNext() && w == null)
        {

            // get the path
            Pair<Path<V, E>, V> pair = it_s.next();
            Path<V, E> p_in_s = pair.getKey();

            // if the paths are the same
            if (comparePaths(p_in_s, p))
            {
                w = pair.getValue();
            }
        }
        return w;
    }

    /**
     * Paths match only when they have equal length and the same vertex objects, compared by
     * identity, in the same order from their start.
     */
    private boolean comparePaths(final Path<V, ? extends E> p1, final Path<V, ? extends E> p2)
    {
        if (p1.length() != p2.length())
        {
            return false;
        }
        Iterator<V> it1 =
                p1.vertexIterator(p1.isDirected() ? p1.getFirstVertex() : p1.getEnds()[0]);
        Iterator<V> it2 =
                p2.vertexIterator(p2.isDirected() ? p2.getFirstVertex() : p2.getEnds()[0]);
        while (it1.hasNext() && it2.hasNext())
        {
            if (it1.next() != it2.next())
            {
                return false;
            }
        }
        if (it1.hasNext() || it2.hasNext())
        {
            return false;
        }
        return true;
    }

    /**
     * Restores g_ first, so each deviation vertex starts from the full graph, then removes every
     * edge touching a vertex of p that comes before v.
     */
    private void disableVerticesAndEdges(final Graph<V, ? extends E> g_prime, final V s, final V v,
            final Path<V, ? extends E> p)
    {
        g_.vertexSet().addAll(g_prime.vertexSet());
        g_.edgeSet().addAll(g_prime.edgeSet());
        Iterator<V> it = p.vertexIterator(s);
        V cur = it.next();
        while (cur != v)
        {
            Link[] edges = g_.inOutEdges(cur).toArray(new Link[0]);
            for (int i = 0; i < edges.length; i++)
            {
                g_.removeEdge(edges[i]);
            }
            assert (it.hasNext());
            cur = it.next();
        }
        Iterator<Path<V, E>> pathIt = K.iterator();
        while (pathIt.hasNext())
        {
            Path<V, E> currentPath = pathIt.next();
            if (compareSubPath(p, currentPath, s, v))
            {
                removeAlreadyFindPath(g_, currentPath, s, v);
            }
        }
    }

    /**
     * Walks both paths' edges in step from beginning, and is true when they share identical edges
     * up to the first edge reaching lastVertex. Paths that differ earlier, or that end first, give
     * false.
     */
    private boolean compareSubPath(final Path<V, ? extends E> p1, final Path<V, ? extends E> p2,
            final V beginning, final V lastVertex)
    {
        // At the source the shared prefix is empty, so every chosen path qualifies and loses its
        // first edge.
        if (beginning == lastVertex)
        {
            return true;
        }
        Iterator<? extends E> edgeIt1 = p1.edgeIterator(beginning);
        Iterator<? extends E> edgeIt2 = p2.edgeIterator(beginning);
        while (edgeIt1.hasNext() && edgeIt2.hasNext())
        {
            E currentEdge1 = edgeIt1.next();
            E currentEdge2 = edgeIt2.next();
            if (currentEdge1 != currentEdge2)
            {
                return false;
            }
            if (currentEdge1.contains(lastVertex))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips edges up to and including the one that reaches v, then removes the next edge, which is
     * the one leaving v along path p.
     */
    private void removeAlreadyFindPath(final Graph<V, ? extends E> g, final Path<V, ? extends E> p,
            V source, final V v)
    {
        Iterator<? extends E> itEdge = p.edgeIterator(source);
        if (v != source)
        {
            E current;
            do
            {
                current = itEdge.next();
            }
            while (!current.contains(v));
        }
        g.removeEdge(itEdge.next());
    }

    /**
     * Sums the edge distances along p. The first value is cloned so that add() does not alter the
     * stored edge value. A path without edges gives null.
     */
    private AbstractScalar getLength(Path<V, E> p)
    {
        AbstractScalar length = null;

        Iterator<E> it_edge = p.edgeIterator(p.isDirected() ? p.getFirstVertex() : p.getEnds()[0]);
        while (it_edge.hasNext())
        {
            E edge = it_edge.next();
            if (length == null)
            {
                length =
                        distance_.getValue(edge, distanceName,
                                distanceContext == null ? edge : distanceContext).clone();
            }
            else
            {
                length.add(distance_.getValue(edge, distanceName, //
                        distanceContext == null ? edge : distanceContext));
            }
        }
        return length;
    }

}
