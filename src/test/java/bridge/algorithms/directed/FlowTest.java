/*
 * Checks a maximum-flow algorithm on small directed graphs built from "tail>head capacity" specs.
 * It checks the flow value, the flow on single arcs, the source and destination sides of the cut
 * and the cut arcs. It also checks that a run without endpoints is rejected, that one
 * destination's share can be pulled out of a flow, and which notifications a step-by-step demo run
 * sends. Every test gets its algorithm from one helper that fixes the endpoints and the capacity
 * attribute.
 */
package bridge.algorithms.directed;

import static example.Example.WEIGHT;
import static example.Example.arcs;
import static example.Example.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bridge.algorithms.StepAlgo;
import bridge.algorithms.StepAlgo.StepAlgoMessageType;
import example.Algorithms.ExampleEdmondsKarp;
import example.Algorithms.ExampleExtractFlow;
import example.DoubleScalar;
import example.Example;
import example.SimpleArc;
import example.SimpleFlow;
import example.SimpleGraph;
import example.SimpleMap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FlowTest {

    /**
     * Passed both to the graph builder and to each algorithm; JUnit makes a new test instance per
     * method, so no map outlives its test.
     */
    private final SimpleMap map = new SimpleMap();

    /**
     * Source "s", destination "t" and the WEIGHT attribute match the names every spec below uses,
     * so callers only choose the graph and the demo flag.
     */
    private ExampleEdmondsKarp<String> edmondsKarp(final SimpleGraph<String, SimpleArc<String>> g, final boolean demo) {
        final ExampleEdmondsKarp<String> result = new ExampleEdmondsKarp<String>(g, map, demo);
        result.setSource("s");
        result.setDestination("t");
        result.setCapacityName(WEIGHT);
        return result;
    }

    /**
     * Takes the first arc from tail to head; no spec here repeats a pair, so it is the only one.
     */
    private static SimpleArc<String> arc(final SimpleGraph<String, SimpleArc<String>> g, final String tail, final String head) {
        return g.getEdgesConnected(tail, head).iterator().next();
    }

    @Test
    public void maximumFlowAndMinimumCut() {
        // Worked maximum: s>a carries 2 and s>c carries 1, so the flow is 3 and both arcs out of s
        // are full, which puts the cut right at s.
        final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "s>a 2", "a>b 2", "b>t 2", "s>c 1", "c>b 1", "a>d 1", "d>t 1");
        final ExampleEdmondsKarp<String> edmondsKarp = edmondsKarp(g, false);
        edmondsKarp.run();
        final SimpleFlow<String, SimpleArc<String>> flow = (SimpleFlow<String, SimpleArc<String>>) edmondsKarp.getFlow();
        assertEquals(3, flow.getValue().intValue());
        // a>b is forced to 1: reaching 3 needs s>c>b at 1, and b>t has room for only 1 more.
        assertEquals(1, flow.getFlow(arc(g, "a", "b")).intValue());
        assertEquals(2, flow.getFlow(arc(g, "b", "t")).intValue());
        assertTrue(flow.verify());
        assertEquals("[s]", sorted(edmondsKarp.getSourceSet()).toString());
        assertEquals("[a, b, c, d, t]", sorted(edmondsKarp.getDestinationSet()).toString());
        assertEquals("[s>a, s>c]", sorted(edmondsKarp.getLinkSet()).toString());
    }

    @Test
    public void fractionalCapacitiesAndACutInside() {
        // s>a caps this graph at 1.5; every capacity here is a binary fraction, so the exact
        // comparisons with delta 0 hold.
        final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "s>a 1.5", "a>t 1", "a>b 1", "b>t 1");
        final ExampleEdmondsKarp<String> edmondsKarp = edmondsKarp(g, false);
        edmondsKarp.setCapacityContext(g);
        edmondsKarp.start();
        assertEquals(1.5, ((SimpleFlow<String, SimpleArc<String>>) edmondsKarp.getFlow()).getValue().doubleValue(), 0);
        // The second path goes back over b>a, whose residual is only 0.5.
        final ExampleEdmondsKarp<String> back = edmondsKarp(arcs(map, "s>a 0.5", "a>b 0.5", "b>t 0.5", "s>c 0.25", "c>b 0.25", "a>d 0.25", "d>t 0.25"), false);
        back.run();
        assertEquals(0.75, ((SimpleFlow<String, SimpleArc<String>>) back.getFlow()).getValue().doubleValue(), 0);
        // The bottleneck is a>b (1); after the run s can still reach a through the 2 left on s>a,
        // but not b, so a joins s on the source side.
        final ExampleEdmondsKarp<String> inside = edmondsKarp(arcs(map, "s>a 3", "a>b 1", "b>t 5"), false);
        inside.run();
        assertEquals("[a, s]", sorted(inside.getSourceSet()).toString());
        assertEquals("[a>b]", sorted(inside.getLinkSet()).toString());
    }

    @Test
    public void maximumFlowNeedsSourceAndDestination() {
        try {
            // The two-argument constructor is used and no endpoints are set, so run must throw
            // IllegalStateException.
            new ExampleEdmondsKarp<String>(arcs(map, "s>t 1"), map).run();
            fail("ran without source and destination");
        } catch (final IllegalStateException e) {
            // expected
        }
    }

    @Test
    public void extractOneDestinationsFlow() {
        final SimpleGraph<String, SimpleArc<String>> g = arcs(map, "s>a", "a>t1", "a>t2");
        // Holds a flow of 3 out of s that splits at a into 1 for t1 and 2 for t2.
        final SimpleFlow<String, SimpleArc<String>> multiflow = new SimpleFlow<String, SimpleArc<String>>(g);
        multiflow.setFlow(arc(g, "s", "a"), new DoubleScalar(3));
        multiflow.setFlow(arc(g, "a", "t1"), new DoubleScalar(1));
        multiflow.setFlow(arc(g, "a", "t2"), new DoubleScalar(2));
        final ExampleExtractFlow<String, SimpleArc<String>> extract = new ExampleExtractFlow<String, SimpleArc<String>>(g, "s", multiflow);
        extract.setInfinity(new DoubleScalar(Double.POSITIVE_INFINITY));
        // Only t2's part comes out: 2 on s>a and a>t2, 0 on a>t1.
        final SimpleFlow<String, SimpleArc<String>> flow = (SimpleFlow<String, SimpleArc<String>>) extract.getFlowTo("t2");
        assertEquals(2, flow.getValue().intValue());
        assertEquals(2, flow.getFlow(arc(g, "s", "a")).intValue());
        assertEquals(0, flow.getFlow(arc(g, "a", "t1")).intValue());
        // The part pulled out is subtracted from the input flow: s>a drops from 3 to 1 and a>t2
        // drops to 0.
        assertEquals(1, multiflow.getFlow(arc(g, "s", "a")).intValue());
        assertEquals(0, multiflow.getFlow(arc(g, "a", "t2")).intValue());
    }

    /**
     * The timeout ends the test if stepping never reaches the end notification.
     */
    @Test(timeout = 10000)
    public void demoRunNotifiesItsSteps() throws InterruptedException {
        final ExampleEdmondsKarp<String> demo = edmondsKarp(arcs(map, "s>a 1", "a>t 1"), true);
        final List<StepAlgoMessageType> types = new ArrayList<StepAlgoMessageType>();
        final List<Object> lastArgs = new ArrayList<Object>();
        // Records each message's type, plus its last argument in a second list at the same index.
        demo.addObserver((observable, message) -> {
            final StepAlgo<?, ?>.StepAlgoMessage stepMessage = (StepAlgo<?, ?>.StepAlgoMessage) message;
            types.add(stepMessage.getType());
            final Object[] args = stepMessage.getMessageArgs();
            // A null entry is stored for messages without arguments, so that lastArgs.get(i) still
            // matches types.get(i).
            lastArgs.add(args == null ? null : args[args.length - 1]);
        });
        Example.stepThrough(demo);
        assertEquals(StepAlgoMessageType.DISPLAY_GRAPH_NEW_WINDOW, types.get(0));
        assertEquals("Residual Graph", lastArgs.get(0));
        assertEquals(StepAlgoMessageType.EDGES_LABEL, types.get(1));
        assertEquals("$(" + EdmondsKarp.residualCapacityName + ")", ((String[]) lastArgs.get(1))[0]);
        // The two setup messages come first; on this one-path graph the rest of the run sends
        // exactly two pauses, then the end notification.
        assertEquals(List.of(StepAlgoMessageType.PAUSE_NOTIFICATION, StepAlgoMessageType.PAUSE_NOTIFICATION,
                StepAlgoMessageType.END_NOTIFICATION), types.subList(2, types.size()));
        assertEquals(1, ((SimpleFlow<String, SimpleArc<String>>) demo.getFlow()).getValue().intValue());
    }
}
