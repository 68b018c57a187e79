/*
 * Exercises the common algorithms through their example subclasses: copying a graph and a path,
 * the best augmenting path by capacity and then by cost, elementary cycles under a length or cost
 * bound, and a seeded random walk. The tests read the number after a link string as its WEIGHT in
 * the shared map, with the graph as context.
 */
package bridge.algorithms.common;

import static example.Example.WEIGHT;
import static example.Example.arcs;
import static example.Example.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bridge.interfaces.Path;
import example.Algorithms.ExampleAugmentingPath;
import example.Algorithms.ExampleCopyGraph;
import example.Algorithms.ExampleCopyPath;
import example.Algorithms.ExampleFindElementaryCycles;
import example.Algorithms.ExampleFindElementaryCyclesFrom;
import example.Algorithms.ExampleRandomWalk;
import example.DoubleScalar;
import example.SimpleArc;
import example.SimpleGraph;
import example.SimpleMap;
import example.SimplePath;

import java.util.Iterator;

import org.junit.Test;

public class CommonAlgorithmsTest {

    private final SimpleMap map = new SimpleMap();

    @Test
    public void copyGraphIsIndependentOfTheOriginal() {
        final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "a>b", "b>c");
        final SimpleGraph<String, SimpleArc<String>> copy = new ExampleCopyGraph<String, SimpleArc<String>>().copyGraph(g);
        assertEquals(g.vertexSet(), copy.vertexSet());
        assertEquals(g.edgeSet(), copy.edgeSet());
        // Removing b from the copy drops its vertex and both its links there, yet the original
        // still has three vertices and two links.
        copy.removeVertex("b");
        assertEquals("[a, b, c]", g.vertexSet().toString());
        assertEquals(2, g.edgeSet().size());
    }

    @Test
    public void copyPath() {
        final Path<String, SimpleArc<String>> p = new SimplePath<String, SimpleArc<String>>();
        arcs(map, "a>b", "b>c").edgeSet().forEach(p::concat);
        final Path<String, SimpleArc<String>> copy = new ExampleCopyPath<String, SimpleArc<String>>().copyPath(p);
        assertNotSame(p, copy);
        assertEquals("[a, b, c]", copy.toString());
    }

    @Test
    public void bestAugmentingPath() {
        // Bottleneck capacities are 1 through a, 3 through b and 2 through c, so b's route wins
        // with flow 3; s>u has capacity 0, so no path to u exists and length 0 comes back.
        final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "s>a 1", "s>b 3", "s>c 5", "a>t 5", "b>t 5", "c>t 2", "s>u 0");
        final ExampleAugmentingPath<String, SimpleArc<String>> augmenting = new ExampleAugmentingPath<String, SimpleArc<String>>(g);
        augmenting.setCapacityMap(map);
        augmenting.setCapacityName(WEIGHT);
        augmenting.setCapacityContext(g);
        assertEquals("[s, b, t]", augmenting.getBestPath("s", "t").toString());
        assertEquals(3, augmenting.getFlow().intValue());
        assertEquals(0, augmenting.getBestPath("s", "u").length());
        // With costs, a label is replaced only by a route of the same distance.
        augmenting.setCostMap(map);
        augmenting.setCostName(WEIGHT);
        augmenting.setCostContext(g);
        // Costs along the routes are 6 through a, 8 through b and 7 through c; the cheapest,
        // through a, carries only its bottleneck of 1.
        assertEquals("[s, a, t]", augmenting.getBestPath("s", "t").toString());
        assertEquals(1, augmenting.getFlow().intValue());
    }

    @Test
    public void elementaryCycles() {
        // Its elementary cycles are a,b,a, a,b,c,a, a,d,c,a and the loop c,c; with no cost map,
        // the bound 10 leaves them all in.
        final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "a>b 1", "b>c 1", "c>a 1", "b>a 5", "c>c 1", "a>d 1", "d>c 1");
        final ExampleFindElementaryCycles<String, SimpleArc<String>> all =
                new ExampleFindElementaryCycles<String, SimpleArc<String>>(g, new DoubleScalar(10));
        all.run();
        assertEquals("[[a, b, a], [a, b, c, a], [a, d, c, a], [c, c]]", sorted(all.getSolution()).toString());
        assertEquals(7, g.edgeSet().size());
        // With weights as costs and a bound of 3, a,b,a costs 6 and drops out, while the cycles
        // costing 3, 3 and 1 stay, so a cost equal to the bound is kept.
        final ExampleFindElementaryCycles<String, SimpleArc<String>> cheap =
                new ExampleFindElementaryCycles<String, SimpleArc<String>>(g, map, new DoubleScalar(3));
        cheap.setEdgeCostName(WEIGHT);
        cheap.run();
        assertEquals("[[a, b, c, a], [a, d, c, a], [c, c]]", sorted(cheap.getSolution()).toString());
        // Only cycles through c are found, each starting at c; a,b,a misses c and is absent.
        final ExampleFindElementaryCyclesFrom<String, SimpleArc<String>> from =
                new ExampleFindElementaryCyclesFrom<String, SimpleArc<String>>(g, "c", null, new DoubleScalar(10));
        from.run();
        assertEquals("[[c, a, b, c], [c, a, d, c], [c, c]]", sorted(from.getCycles()).toString());
    }

    @Test
    public void cyclesAboveTheMaxCostAreLeftOut() {
        final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "a>b 1", "b>c 1", "c>a 9", "d>d 4");
        // A bound of 2 without costs keeps the one-link loop d,d and drops the three-link a,b,c,a.
        final ExampleFindElementaryCycles<String, SimpleArc<String>> byLength =
                new ExampleFindElementaryCycles<String, SimpleArc<String>>(g, new DoubleScalar(2));
        byLength.run();
        assertEquals("[[d, d]]", sorted(byLength.getSolution()).toString());
        // By cost a,b,c,a totals 11 and d,d totals 4, both above 3, so nothing is found.
        final ExampleFindElementaryCycles<String, SimpleArc<String>> byCost =
                new ExampleFindElementaryCycles<String, SimpleArc<String>>(g, map, new DoubleScalar(3));
        byCost.setEdgeCostName(WEIGHT);
        byCost.run();
        assertTrue(byCost.getSolution().isEmpty());
    }

    @Test
    public void randomWalkIsAPathRepeatedBySeed() {
        final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "s>a", "s>b", "a>b", "b>a", "a>t", "b>t");
        final ExampleRandomWalk<String, SimpleArc<String>> walk = new ExampleRandomWalk<String, SimpleArc<String>>(g, 42);
        final Path<String, SimpleArc<String>> p = walk.getNextPath("s", "t");
        assertEquals(42, walk.getInitialSeed());
        assertSame("s", p.getFirstVertex());
        // Walks the path's arcs from s, checking that each is a link of g whose tail is where the
        // previous one ended, and that the walk ends at t.
        final Iterator<SimpleArc<String>> arcs = p.edgeIterator("s");
        String at = "s";
        while (arcs.hasNext()) {
            final SimpleArc<String> arc = arcs.next();
            assertTrue(g.edgeSet().contains(arc));
            assertSame(at, arc.getTail());
            at = arc.getHead();
        }
        assertSame("t", at);
        // A new walk with the same seed 42 yields the same path.
        assertEquals(p.toString(), new ExampleRandomWalk<String, SimpleArc<String>>(g, 42).getNextPath("s", "t").toString());
    }
}
