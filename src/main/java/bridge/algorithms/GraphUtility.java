/*
 * Static graph checks and traversals built on the Graph and Link interfaces. rechabilityVertices
 * and rechabilityLinks do breadth-first walks over out-neighbourhoods and wrap the result as a
 * subset of the graph's own vertex or edge set. isConnectedGraph combines a link-count shortcut
 * with repeated reachability walks, and the Propriety constants wrap each check so that
 * checkProprieties can test several at once. copyGraphInGraph fills a second graph with the same
 * vertices and links.
 */
package bridge.algorithms;

import bridge.interfaces.Arc;
import bridge.interfaces.Edge;
import bridge.interfaces.Graph;
import bridge.interfaces.HierarchicalSet;
import bridge.interfaces.Link;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class GraphUtility {

    /**
     * Each constant's verify delegates to the matching static check, so callers can pass a list of
     * required properties.
     */
    public static enum Propriety {

        EMPTY_GRAPH {

            @Override
            protected <V, L extends Link<V>> boolean verify(final Graph<V, L> graph) {
                if (graph.vertexSet().size() == 0) {
                    return true;
                } else {
                    return false;
                }
            }

        }, MULTI_GRAPH {

            @Override
            protected <V, L extends Link<V>> boolean verify(final Graph<V, L> graph) {
                return GraphUtility.isMultiGraph(graph);
            }

        }, CONNECTED_GRAPH {

            @Override
            protected <V, L extends Link<V>> boolean verify(final Graph<V, L> graph) {
                return GraphUtility.isConnectedGraph(graph, false);
            }

        }, STRONGLY_CONNECTED_GRAPH {

            @Override
            protected <V, L extends Link<V>> boolean verify(final Graph<V, L> graph) {
                return GraphUtility.isConnectedGraph(graph, true);
            }

        }, HAVE_LOOP_LINKS {

            @Override
            protected <V, L extends Link<V>> boolean verify(final Graph<V, L> graph) {
                return GraphUtility.haveLoopLinks(graph);
            }

        };

        protected abstract <V, L extends Link<V>> boolean verify(Graph<V, L> graph);

    }

    private GraphUtility() {
    }

    /**
     * Stops at the first property that fails; with no properties given it returns true.
     */
    public static <V, L extends Link<V>> boolean checkProprieties(final Graph<V, L> graph,
            final Propriety... propieties) {
        for (final Propriety propriety : propieties) {
            if (!propriety.verify(graph)) {
                return false;
            }
        }
        return true;

    }

    /**
     * Breadth-first search, since toDeal is used as a FIFO queue (remove(0), add at the end). The
     * start is not marked visited up front, so it appears in the result only if a cycle leads back
     * to it or includeStatingPoint is true. Example: arcs a→b and b→c from a give {b, c}, or {a,
     * b, c} with the flag set.
     */
    public static <V, L extends Link<V>> HierarchicalSet<V> rechabilityVertices(final V startingVertex, final Graph<V, L> graph,
            final boolean includeStatingPoint) {
        final HashSet<V> visitedVertices = new HashSet<V>(graph.vertexSet().size() * 2);
        final Vector<V> toDeal = new Vector<V>(graph.vertexSet().size());
        V currentVertex;
        toDeal.add(startingVertex);
        while (true) {
            if (toDeal.isEmpty()) {
                if (includeStatingPoint) {
                    visitedVertices.add(startingVertex);
                }
                return graph.vertexSet().newSubSet(visitedVertices.iterator());
            } else {
                currentVertex = toDeal.remove(0);
                for (final V outVertex : graph.outNeighborhood(currentVertex)) {
                    // HashSet.add returns false for a vertex already seen, so each vertex is
                    // queued at most once and cycles end the walk.
                    if (visitedVertices.add(outVertex)) {
                        toDeal.add(outVertex);
                    }
                }
            }
        }
    }

    /**
     * Unlike rechabilityVertices, the start is marked visited at once. Every out-link of each
     * reached vertex is recorded, including links whose opposite end was already visited, so all
     * links leaving the reachable region are returned.
     */
    public static <V, L extends Link<V>> HierarchicalSet<L>
            rechabilityLinks(final V startingVertex, final Graph<V, L> graph) {
        final HashSet<L> visitedLinks = new HashSet<L>(graph.edgeSet().size() * 2);
        final HashSet<V> visitedVertices = new HashSet<V>(graph.vertexSet().size() * 2);
        final Vector<V> toDeal = new Vector<V>(graph.vertexSet().size());
        V currentVertex, currentOppositeVertex;
        toDeal.add(startingVertex);
        visitedVertices.add(startingVertex);
        while (!toDeal.isEmpty()) {
            currentVertex = toDeal.remove(0);
            for (final L outEdge : graph.outEdges(currentVertex)) {
                currentOppositeVertex = outEdge.getOpposite(currentVertex);
                visitedLinks.add(outEdge);
                if (!visitedVertices.contains(currentOppositeVertex)) {
                    visitedVertices.add(currentOppositeVertex);
                    toDeal.add(currentOppositeVertex);
                }
            }
        }
        return graph.edgeSet().newSubSet(visitedLinks.iterator());
    }

    public static <V, L extends Link<V>> void copyGraphInGraph(final Graph<V, L> graph, final Graph<V, L> emptyGraph) {
        // Vertices go in first, so both endpoints of every link are already in the target graph
        // when addEdge is called.
        for (final V vertex : graph.vertexSet()) {
            emptyGraph.addVertex(vertex);
        }
        for (final L link : graph.edgeSet()) {
            emptyGraph.addEdge(link);
        }
    }

    public static <V, L extends Link<V>> boolean isMultiGraph(final Graph<V, L> graph) {
        Object[] v1v2;
        // The first two entries of toArray are read as the link's endpoints; any endpoint pair
        // joined by a count of links other than one makes the graph a multigraph.
        for (final Link<V> link : graph.edgeSet()) {
            v1v2 = link.toArray();
            if (graph.getEdgesConnected((V) v1v2[0], (V) v1v2[1]).size() != 1) {
                return true;
            }
        }
        return false;
    }

    public static <V, L extends Link<V>> boolean isConnectedGraph(final Graph<V, L> graph, final boolean stronglyConnectedRequired) {
        // A graph with zero or one vertex counts as connected under either mode.
        if (graph.vertexSet().size() < 2) {
            return true;
        }
        // A connected graph on n vertices needs at least n−1 links, so, for example, 5 vertices
        // with 3 links fail at once without a traversal.
        if (graph.edgeSet().size() < (graph.vertexSet().size() - 1)) {
            return false;
        }
        assert (!graph.edgeSet().isEmpty());
        // Only the first link's type is inspected; it decides whether the whole graph is treated
        // as undirected (Edge) or directed (Arc).
        if (graph.edgeSet().iterator().next() instanceof Edge) {
            if (graph.vertexSet().size() == rechabilityVertices(graph.vertexSet().iterator().next(), graph, true).size()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (graph.edgeSet().iterator().next() instanceof Arc) {
                final Iterator<V> iterator = graph.vertexSet().iterator();
                int candidate = rechabilityVertices(iterator.next(), graph, true).size();
                while (iterator.hasNext()) {
                    // Strong mode keeps the smallest reach over all start vertices and fails as
                    // soon as one vertex cannot reach all n. Otherwise the largest reach is kept,
                    // and success comes as soon as some vertex reaches every vertex.
                    if (stronglyConnectedRequired) {
                        candidate = Math.min(candidate, rechabilityVertices(iterator.next(), graph, true).size());
                        if (candidate != graph.vertexSet().size()) {
                            return false;
                        }
                    } else {
                        candidate = Math.max(candidate, rechabilityVertices(iterator.next(), graph, true).size());
                        if (graph.vertexSet().size() == candidate) {
                            return true;
                        }
                    }
                }
                if (graph.vertexSet().size() == candidate) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // Links that are neither Edge nor Arc cannot be classified, so the check refuses
                // to answer.
                throw new IllegalStateException("graph links are not Edges or Arcs");
            }

        }
    }

    public static <V, L extends Link<V>> boolean haveLoopLinks(final Graph<V, L> graph) {
        for (final Link<V> link : graph.edgeSet()) {
            if (link.isLoop()) {
                return true;
            }
        }
        return false;

    }

}
