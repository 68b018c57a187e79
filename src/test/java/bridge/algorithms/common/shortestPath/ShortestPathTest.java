/*
 * Tests single-origin shortest paths, all-pairs shortest paths and k shortest paths through their
 * example subclasses, mostly on g, whose weights are s>a 1, a>b 1, s>b 3, b>t 1 and t>s 1, with u
 * unreachable. It also checks that runs missing a setting fail with a message starting "You must".
 */
package bridge.algorithms.common.shortestPath;

import static example.Example.WEIGHT;
import static example.Example.arcs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import example.Algorithms.ExampleBellmanFord;
import example.Algorithms.ExampleDijkstra;
import example.Algorithms.ExampleDijkstraAdvanced;
import example.Algorithms.ExampleFloydWarshall;
import example.Algorithms.ExampleKShortestPaths;
import example.DoubleScalar;
import example.Example;
import example.SimpleArc;
import example.SimpleEdge;
import example.SimpleGraph;
import example.SimpleLink;
import example.SimpleMap;

import java.util.Arrays;

import org.junit.Test;

public class ShortestPathTest {

    /**
     * Returned as the distance of a vertex that no route reaches.
     */
    private static final DoubleScalar INFINITY = new DoubleScalar(Double.POSITIVE_INFINITY);

    private final SimpleMap map = new SimpleMap();
    private final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "s>a 1", "a>b 1", "s>b 3", "b>t 1", "t>s 1", "u");

    /**
     * Sets the map, name and infinity on any single-origin algorithm and returns it for chaining;
     * no distance context is set here.
     */
    private <L extends SimpleLink<String>, A extends ShortestPathWithSingleOrigin<String, L, SimpleGraph<String, L>>> A configure(final A algorithm) {
        algorithm.setDistanceMap(map);
        algorithm.setDistanceName(WEIGHT);
        algorithm.setInfiniteDistance(INFINITY);
        return algorithm;
    }

    @Test
    public void dijkstraCountsEdges() {
        final SimpleMap result = new SimpleMap();
        final ExampleDijkstra<String, SimpleArc<String>> dijkstra = new ExampleDijkstra<String, SimpleArc<String>>(g, result);
        // Before valuateFromSource the distance to t reads -1.
        assertEquals(-1, dijkstra.getDistanceTo("t"));
        dijkstra.valuateFromSource("s");
        // ExampleDijkstra counts links, not weights: s,b,t has two against three for s,a,b,t, and
        // the result is also written into result under DIJKSTRADISTANCE with a null context.
        assertEquals(2, dijkstra.getDistanceTo("t"));
        assertEquals("[s, b, t]", dijkstra.getShortestPathTo("t").toString());
        assertEquals(1, dijkstra.getDistances().get("a").intValue());
        assertEquals(2, result.getValue("t", dijkstra.DIJKSTRADISTANCE, null).intValue());
        assertNull(dijkstra.getShortestPathTo("u"));
    }

    @Test
    public void dijkstraAdvancedWeighsEdges() {
        final ExampleDijkstraAdvanced<String, SimpleArc<String>> dijkstra = configure(new ExampleDijkstraAdvanced<String, SimpleArc<String>>(g));
        dijkstra.valuateFromSource("s");
        // By weight s,a,b,t costs 3 against 4 for s,b,t.
        assertEquals(3, dijkstra.getDistanceTo("t").intValue());
        assertEquals("[s, a, b, t]", dijkstra.getShortestPathTo("t").toString());
        assertEquals(INFINITY, dijkstra.getDistanceTo("u"));
        assertNull(dijkstra.getShortestPathTo("u"));
    }

    @Test
    public void dijkstraAdvancedStopsAtItsDestination() {
        // Stopping at a: after s is settled, settling a lowers b from 3 to 2 and the run ends
        // there, so t keeps the infinite distance.
        final ExampleDijkstraAdvanced<String, SimpleArc<String>> dijkstra =
                configure(new ExampleDijkstraAdvanced<String, SimpleArc<String>>(g, false, "a"));
        dijkstra.valuateFromSource("s");
        assertEquals("[s, a]", dijkstra.getShortestPathTo("a").toString());
        assertEquals(2, dijkstra.getDistanceTo("b").intValue());
        assertEquals(INFINITY, dijkstra.getDistanceTo("t"));
    }

    @Test
    public void bellmanFordWithNegativeLengths() {
        final ExampleBellmanFord<String, SimpleArc<String>> bellmanFord =
                configure(new ExampleBellmanFord<String, SimpleArc<String>>(arcs(map, "s>a 4", "s>b 2", "b>a -3", "a>t 1", "u")));
        bellmanFord.valuateFromSource("s");
        // Through b the route costs 2 - 3 + 1 = 0, against 4 + 1 = 5 through a alone.
        assertEquals(0, bellmanFord.getDistanceTo("t").intValue());
        assertEquals("[s, b, a, t]", bellmanFord.getShortestPathTo("t").toString());
        assertNull(bellmanFord.getShortestPathTo("u"));
        assertFalse(bellmanFord.foundNegativeCycle());
        // a>b 1 and b>a -2 form a cycle with a total of -1.
        final ExampleBellmanFord<String, SimpleArc<String>> cycle =
                configure(new ExampleBellmanFord<String, SimpleArc<String>>(arcs(map, "s>a 1", "a>b 1", "b>a -2")));
        cycle.valuateFromSource("s");
        assertTrue(cycle.foundNegativeCycle());
        // The edge u-v makes a negative cycle by itself; only its v to u direction still relaxes.
        final SimpleGraph<String, SimpleLink<String>> mixed = Example.graph(SimpleArc<String>::new, map, "s>u 0");
        mixed.addVertex("v");
        for (final SimpleLink<String> link : Arrays.asList(new SimpleEdge<String>("u", "v"), new SimpleArc<String>("u", "v"))) {
            mixed.addEdge(link);
            // Each link gets weight -1, keyed with mixed as its context.
            map.putValue(link, WEIGHT, mixed, new DoubleScalar(-1));
        }
        final ExampleBellmanFord<String, SimpleLink<String>> mixedCycle = configure(new ExampleBellmanFord<String, SimpleLink<String>>(mixed));
        mixedCycle.valuateFromSource("s");
        assertTrue(mixedCycle.foundNegativeCycle());
    }

    @Test
    public void floydWarshallAllPairs() {
        final ExampleFloydWarshall<String, SimpleArc<String>> floyd = new ExampleFloydWarshall<String, SimpleArc<String>>(g);
        floyd.setDistanceMap(map);
        floyd.setDistanceName(WEIGHT);
        floyd.setDistanceContext(g);
        floyd.setInfiniteDistance(INFINITY);
        // Reading before computeShortestPath throws IllegalStateException.
        try {
            floyd.getShortestPath("s", "t");
            fail("read before computeShortestPath");
        } catch (final IllegalStateException e) {
            // expected
        }
        floyd.computeShortestPath();
        assertEquals(3, floyd.getDistance("s", "t").intValue());
        assertEquals("[s, a, b, t]", floyd.getShortestPath("s", "t").toString());
        // From b the only route to a is b,t,s,a, of length 3; nothing reaches u, so its path is
        // null.
        assertEquals("[b, t, s, a]", floyd.getShortestPath("b", "a").toString());
        assertNull(floyd.getShortestPath("s", "u"));
    }

    @Test
    public void kShortestPaths() {
        // Distances are 2 for s,a,t, 3 for s,b,t and 4 for s,a,b,t, so the three paths come out in
        // that order; getDistance is compared as a double with delta 0.
        final SimpleGraph<String, SimpleArc<String>> k = arcs(map, "s>a 1", "a>t 1", "s>b 1", "b>t 2", "a>b 1");
        final ExampleKShortestPaths<String, SimpleArc<String>> paths = new ExampleKShortestPaths<String, SimpleArc<String>>(k, map);
        paths.setInfiniteDistance(INFINITY);
        paths.setDistanceName(WEIGHT);
        paths.setDistanceContext(k);
        paths.computeShortestPath("s", "t", 3);
        assertEquals(3, paths.numberOfComputedPaths());
        assertEquals("[s, a, t]", paths.getShortestPath(0).toString());
        assertEquals("[s, b, t]", paths.getShortestPath(1).toString());
        assertEquals("[s, a, b, t]", paths.getShortestPath(2).toString());
        assertEquals(4, paths.getDistance(2), 0);
        // Computing the paths leaves all five links in k.
        assertEquals(5, k.edgeSet().size());
    }

    @Test
    public void runsRefusedWithoutTheirSettings() {
        // Each run lacks something: the first two have no distance settings, the third is
        // configured but calls run instead of valuateFromSource, the fourth has no infinity, and
        // the fifth sets only infinity and calls run.
        final Runnable[] runs = {
            () -> new ExampleDijkstraAdvanced<String, SimpleArc<String>>(g).valuateFromSource("s"),
            () -> new ExampleBellmanFord<String, SimpleArc<String>>(g).valuateFromSource("s"),
            () -> configure(new ExampleDijkstraAdvanced<String, SimpleArc<String>>(g)).run(),
            () -> new ExampleKShortestPaths<String, SimpleArc<String>>(g, map).computeShortestPath("s", "t", 2),
            () -> {
                final ExampleKShortestPaths<String, SimpleArc<String>> paths = new ExampleKShortestPaths<String, SimpleArc<String>>(g, map);
                paths.setInfiniteDistance(INFINITY);
                paths.run();
            },
        };
        for (final Runnable run : runs) {
            try {
                run.run();
                fail("ran without its settings");
            } catch (final RuntimeException e) {
                // fail throws an AssertionError, not a RuntimeException, so a run that succeeds is
                // not caught here; any other message is shown when the assertion fails.
                assertTrue(e.getMessage(), e.getMessage().startsWith("You must"));
            }
        }
    }
}
