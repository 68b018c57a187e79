/*
 * Checks GraphUtility's property tests, reachability and graph copy on small graphs built by
 * Example.arcs and Example.graph from link strings. checkProprieties holds only when every listed
 * property does.
 */
package bridge.algorithms;

import static example.Example.arcs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bridge.algorithms.GraphUtility.Propriety;
import example.Example;
import example.SimpleArc;
import example.SimpleEdge;
import example.SimpleGraph;
import example.SimpleMap;

import org.junit.Test;

public class GraphUtilityTest {

    private final SimpleMap map = new SimpleMap();

    @Test
    public void propertiesOfDirectedAndUndirectedGraphs() {
        final SimpleGraph<String, SimpleArc<String>> cycle = arcs(map, "a>b", "b>c", "c>a");
        assertTrue(GraphUtility.checkProprieties(cycle, Propriety.CONNECTED_GRAPH, Propriety.STRONGLY_CONNECTED_GRAPH));
        assertFalse(GraphUtility.checkProprieties(cycle, Propriety.CONNECTED_GRAPH, Propriety.MULTI_GRAPH));
        assertFalse(GraphUtility.checkProprieties(cycle, Propriety.EMPTY_GRAPH));
        assertFalse(GraphUtility.haveLoopLinks(cycle));
        assertTrue(GraphUtility.checkProprieties(new SimpleGraph<String, SimpleArc<String>>(), Propriety.EMPTY_GRAPH));

        // The two "x-y" strings make two distinct SimpleEdge objects, since links compare by
        // identity, which makes a multigraph; "z-z" is a loop.
        final SimpleGraph<String, SimpleEdge<String>> undirected = Example.graph(SimpleEdge<String>::new, map, "x-y", "x-y", "y-z", "z-z");
        assertTrue(GraphUtility.checkProprieties(undirected, Propriety.MULTI_GRAPH, Propriety.CONNECTED_GRAPH, Propriety.HAVE_LOOP_LINKS));
        assertFalse(GraphUtility.isMultiGraph(Example.graph(SimpleEdge<String>::new, map, "x-y", "y-z")));
        assertFalse(GraphUtility.isConnectedGraph(Example.graph(SimpleEdge<String>::new, map, "x-y", "z-w"), false));
    }

    @Test
    public void stronglyConnectedNeedsEveryVertexToReachAll() {
        assertFalse(GraphUtility.isConnectedGraph(arcs(map, "a>b", "b>c"), true));
        assertTrue(GraphUtility.isConnectedGraph(arcs(map, "a>b", "b>c"), false));
        // With false, a>b, b>c passes and a>b, c>b fails: in the first graph a reaches every
        // vertex, and in the second no vertex does.
        assertFalse(GraphUtility.isConnectedGraph(arcs(map, "a>b", "c>b"), false));
    }

    @Test
    public void reachability() {
        final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "a>b", "b>c", "c>b", "d>a");
        // From a, d is never reached because d>a only enters a; a itself appears with true, or
        // with false only when reached again, as through the loop a>a.
        assertEquals("[b, c]", GraphUtility.rechabilityVertices("a", g, false).toString());
        assertEquals("[a, b, c]", GraphUtility.rechabilityVertices("a", g, true).toString());
        assertEquals("[a]", GraphUtility.rechabilityVertices("a", arcs(map, "a>a"), false).toString());
        assertEquals("[a>b, b>c, c>b]", Example.sorted(GraphUtility.rechabilityLinks("a", g)).toString());
    }

    @Test
    public void copyGraphInGraph() {
        final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "a>b", "c");
        final SimpleGraph<String, SimpleArc<String>> into = new SimpleGraph<String, SimpleArc<String>>();
        GraphUtility.copyGraphInGraph(g, into);
        // Equal link sets mean the copy holds the same link objects, since links compare by
        // identity.
        assertEquals(g.vertexSet(), into.vertexSet());
        assertEquals(g.edgeSet(), into.edgeSet());
    }
}
