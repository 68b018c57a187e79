// Example caller of the library, not part of it: runs each job once on a small graph and prints what came back.
package example;

import bridge.abstractClasses.AbstractScalar;
import bridge.algorithms.GraphUtility;
import bridge.algorithms.GraphUtility.Propriety;
import bridge.algorithms.StepAlgo;
import bridge.interfaces.Link;
import bridge.interfaces.Map;
import bridge.interfaces.Path;

import example.Algorithms.ExampleAugmentingPath;
import example.Algorithms.ExampleBellmanFord;
import example.Algorithms.ExampleCopyGraph;
import example.Algorithms.ExampleCopyPath;
import example.Algorithms.ExampleDijkstra;
import example.Algorithms.ExampleDijkstraAdvanced;
import example.Algorithms.ExampleEdmondsKarp;
import example.Algorithms.ExampleExtractFlow;
import example.Algorithms.ExampleFindElementaryCycles;
import example.Algorithms.ExampleFindElementaryCyclesFrom;
import example.Algorithms.ExampleFloydWarshall;
import example.Algorithms.ExampleKShortestPaths;
import example.Algorithms.ExampleRandomWalk;

import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import tools.dataStructures.BinaryTree;
import tools.dataStructures.FibonacciHeap;
import tools.dataStructures.Fifo;
import tools.dataStructures.Stack;

/**
 * The library's caller: builds small graphs in code and runs each job once.
 */
public final class Example {

    /** The name under which the example stores link weights. */
    public static final String WEIGHT = "weight";

    private Example() {
    }

    /**
     * Builds a graph from entries such as "s>a 2" (an arc of weight 2), "a-b" (an edge) or "d" (a
     * lone vertex). The vertex names are interned, so the same name is the same vertex object, and
     * each weight goes into the map under WEIGHT with the graph as context.
     */
    public static <L extends Link<String>> SimpleGraph<String, L> graph(final BiFunction<String, String, L> link, final Map map,
            final String... entries) {
        final SimpleGraph<String, L> g = new SimpleGraph<String, L>();
        for (final String entry : entries) {
            // Splits the weight off: "s>a 2" gives ["s>a", "2"], and an entry without a space
            // yields a single part.
            final String[] parts = entry.split(" ");
            // Either separator is accepted whatever link type the factory builds: "a-b" and "a>b"
            // both give ["a", "b"], and "d" gives ["d"].
            final String[] ends = parts[0].split("[>-]");
            for (final String end : ends) {
                // Interning makes every occurrence of a name the same String object, which matters
                // because links compare vertices by reference; every end becomes a vertex before
                // any link to it is added.
                g.addVertex(end.intern());
            }
            // Only the first two ends are used, so the c in "a>b>c" becomes a vertex but gets no
            // link.
            if (ends.length > 1) {
                final L l = link.apply(ends[0].intern(), ends[1].intern());
                g.addEdge(l);
                // Links written without a weight get no entry in the map.
                if (parts.length > 1) {
                    // Stored with the graph as context, matching the context setters used below;
                    // Double.parseDouble throws on a weight that is not a number.
                    map.putValue(l, WEIGHT, g, new DoubleScalar(Double.parseDouble(parts[1])));
                }
            }
        }
        return g;
    }

    public static SimpleGraph<String, SimpleArc<String>> arcs(final Map map, final String... entries) {
        return graph(SimpleArc<String>::new, map, entries);
    }

    private static void print(final String job, final Object... results) {
        // Output reads "job: r1 r2 ...", with each result shown through its toString.
        final StringBuilder line = new StringBuilder(job).append(':');
        for (final Object result : results) {
            line.append(' ').append(result);
        }
        System.out.println(line);
    }

    /**
     * Link and cycle sets are hash sets of objects without equals, so they are printed sorted.
     */
    public static TreeSet<String> sorted(final Collection<?> items) {
        // Ordering by text keeps the output stable; two items with the same text collapse into one
        // entry.
        return items.stream().map(Object::toString).collect(Collectors.toCollection(TreeSet::new));
    }

    private static DoubleScalar scalar(final double value) {
        return new DoubleScalar(value);
    }

    /**
     * Drives a demo run from the calling thread: two steps by nextStep, then on without pausing
     * for steps, until it ends. The observers are told on the algorithm's thread.
     */
    public static void stepThrough(final StepAlgo<?, ?> demo) throws InterruptedException {
        demo.setTime(1);
        // start returns the thread the algorithm runs on; it is joined at the end.
        final Thread thread = demo.start();
        // Each pass asks for one step and then rechecks isEnded. Passes 0 and 1 are the two paced
        // steps, after which pause mode is turned off.
        for (int step = 0; !demo.isEnded(); step++) {
            demo.nextStep();
            // A short sleep gives the algorithm thread time to act before isEnded is polled again.
            Thread.sleep(5);
            if (step == 1) {
                demo.setPauseMode(false);
            }
        }
        // Joining waits for the algorithm thread, so its last observer output comes before
        // anything the caller prints next.
        thread.join();
    }

    public static void main(final String[] args) throws InterruptedException {
        // One map serves every graph below: weights are keyed by link object and graph context, so
        // entries of different graphs do not meet.
        final Map map = new SimpleMap();
        // Passed as the infinite distance wherever a shortest-path search needs one.
        final DoubleScalar infinity = scalar(Double.POSITIVE_INFINITY);

        // 1. Graph properties
        final SimpleGraph<String, SimpleArc<String>> directed = arcs(map, "a>b", "b>c", "c>a");
        // The repeated x-y gives two links between x and y, and z-z is a loop, so the multigraph
        // and loop checks have cases to find.
        final SimpleGraph<String, SimpleEdge<String>> undirected = graph(SimpleEdge<String>::new, map, "x-y", "x-y", "y-z", "z-z");
        // Every Propriety value is checked on both graphs, one output line each.
        for (final Propriety propriety : Propriety.values()) {
            print("1 " + propriety, "directed a>b>c>a " + GraphUtility.checkProprieties(directed, propriety),
                    "| undirected " + GraphUtility.checkProprieties(undirected, propriety));
        }
        print("1 isMultiGraph / isConnectedGraph / haveLoopLinks of undirected x-y x-y y-z z-z",
                GraphUtility.isMultiGraph(undirected), GraphUtility.isConnectedGraph(undirected, false), GraphUtility.haveLoopLinks(undirected));
        // A single arc has no path from b back to a, so this graph is not strongly connected.
        print("1 a>b strongly connected", GraphUtility.checkProprieties(arcs(map, "a>b"), Propriety.STRONGLY_CONNECTED_GRAPH));

        // 2. Reachability
        final SimpleGraph<String, SimpleArc<String>> reach = arcs(map, "a>b", "b>c", "c>b", "d>a");
        // From a the arcs reach b and c; d is not reachable, since its only arc d>a leaves it.
        print("2 from a, without / with a", GraphUtility.rechabilityVertices("a", reach, false),
                GraphUtility.rechabilityVertices("a", reach, true), "links", sorted(GraphUtility.rechabilityLinks("a", reach)));

        // 3-5. Copies
        final SimpleGraph<String, SimpleArc<String>> into = new SimpleGraph<String, SimpleArc<String>>();
        GraphUtility.copyGraphInGraph(reach, into);
        print("3 copyGraphInGraph", into.vertexSet(), into.edgeSet());
        final SimpleGraph<String, SimpleArc<String>> copy = new ExampleCopyGraph<String, SimpleArc<String>>().copyGraph(reach);
        // d is removed from the copy only; printing the original's vertex set afterwards shows
        // whether the copy shares it.
        copy.removeVertex("d");
        print("4 copyGraph, then d removed from the copy", copy.vertexSet(), copy.edgeSet(), "| original", reach.vertexSet());
        final Path<String, SimpleArc<String>> path = new SimplePath<String, SimpleArc<String>>();
        // concat takes the first two links in the edge set's iteration order.
        reach.edgeSet().stream().limit(2).forEach(path::concat);
        print("5 copyPath of a>b>c", new ExampleCopyPath<String, SimpleArc<String>>().copyPath(path));

        // 6. Best augmenting path
        final SimpleGraph<String, SimpleArc<String>> capacities = arcs(map, "s>a 1", "s>b 3", "a>t 5", "b>t 5", "u");
        final ExampleAugmentingPath<String, SimpleArc<String>> augmenting = new ExampleAugmentingPath<String, SimpleArc<String>>(capacities);
        // Capacities are read under the same name and graph context that graph() used to store the
        // weights, so all three setters match it.
        augmenting.setCapacityMap(map);
        augmenting.setCapacityName(WEIGHT);
        augmenting.setCapacityContext(capacities);
        print("6 best path s to t", augmenting.getBestPath("s", "t"), "flow", augmenting.getFlow());
        // The costs use the same weights. The second search prints both the s-to-t result and one
        // to u, which no link reaches.
        augmenting.setCostMap(map);
        augmenting.setCostName(WEIGHT);
        augmenting.setCostContext(capacities);
        print("6 with capacities as costs", augmenting.getBestPath("s", "t"), "flow", augmenting.getFlow(), "| s to u", augmenting.getBestPath("s", "u"));

        // 7. Elementary cycles
        final SimpleGraph<String, SimpleArc<String>> cyclic = arcs(map, "a>b 1", "b>c 1", "c>a 1", "b>a 5", "c>c 1");
        // The graph holds the ring a>b>c>a, the cycle a>b>a with b>a weighing 5, and the loop c>c;
        // this finder gets no cost map.
        final ExampleFindElementaryCycles<String, SimpleArc<String>> cycles =
                new ExampleFindElementaryCycles<String, SimpleArc<String>>(cyclic, scalar(10));
        cycles.run();
        print("7 cycles up to 10 links", sorted(cycles.getSolution()));
        final ExampleFindElementaryCycles<String, SimpleArc<String>> costly =
                new ExampleFindElementaryCycles<String, SimpleArc<String>>(cyclic, map, scalar(3));
        // The cost name is set after construction and before run; no context is set here, unlike
        // the path and flow searches.
        costly.setEdgeCostName(WEIGHT);
        costly.run();
        print("7 cycles up to cost 3", sorted(costly.getSolution()));
        final ExampleFindElementaryCyclesFrom<String, SimpleArc<String>> from =
                new ExampleFindElementaryCyclesFrom<String, SimpleArc<String>>(cyclic, "a", null, scalar(10));
        from.run();
        print("7 cycles through a", sorted(from.getCycles()));

        // 8. Random walk
        final ExampleRandomWalk<String, SimpleArc<String>> walk =
                new ExampleRandomWalk<String, SimpleArc<String>>(arcs(map, "s>a", "s>b", "a>b", "b>a", "a>t", "b>t"), 42);
        // The seed is fixed at 42, and both calls go to the same walker one after the other.
        print("8 random walk s to t, seed " + walk.getInitialSeed(), walk.getNextPath("s", "t"), walk.getNextPath("s", "t"));

        // 9. Shortest paths by edge count
        final SimpleGraph<String, SimpleArc<String>> weighted = arcs(map, "s>a 1", "a>b 1", "s>b 3", "b>t 1", "t>s 1", "u");
        // Dijkstra writes its results into this separate map, read back below under
        // DIJKSTRADISTANCE with a null context.
        final Map counts = new SimpleMap();
        final ExampleDijkstra<String, SimpleArc<String>> dijkstra = new ExampleDijkstra<String, SimpleArc<String>>(weighted, counts);
        dijkstra.valuateFromSource("s");
        print("9 edge count s to t", dijkstra.getDistanceTo("t"), dijkstra.getShortestPathTo("t"), "distances", dijkstra.getDistances(),
                "map b", counts.getValue("b", dijkstra.DIJKSTRADISTANCE, null));

        // 10. Weighted shortest paths
        final ExampleDijkstraAdvanced<String, SimpleArc<String>> advanced = new ExampleDijkstraAdvanced<String, SimpleArc<String>>(weighted);
        // Weights are read from the shared map with this graph as context. Worked case: s>a>b>t
        // costs 1+1+1 = 3, less than s>b>t at 3+1 = 4.
        advanced.setDistanceMap(map);
        advanced.setDistanceName(WEIGHT);
        advanced.setDistanceContext(weighted);
        advanced.setInfiniteDistance(infinity);
        advanced.valuateFromSource("s");
        print("10 weighted s to t", advanced.getDistanceTo("t"), advanced.getShortestPathTo("t"), "| s to u", advanced.getDistanceTo("u"),
                advanced.getShortestPathTo("u"));
        // With destination a the search ends once a, at distance 1 by s>a, is settled; no distance
        // context is set here.
        final ExampleDijkstraAdvanced<String, SimpleArc<String>> toA = new ExampleDijkstraAdvanced<String, SimpleArc<String>>(weighted, false, "a");
        toA.setDistanceMap(map);
        toA.setDistanceName(WEIGHT);
        toA.setInfiniteDistance(infinity);
        toA.valuateFromSource("s");
        print("10 stopping at a", toA.getDistanceTo("a"), toA.getShortestPathTo("a"), "| t not reached", toA.getDistanceTo("t"));

        // 11. Negative lengths
        final SimpleGraph<String, SimpleArc<String>> negative = arcs(map, "s>a 4", "s>b 2", "b>a -3", "a>t 1");
        // Worked case: s>b 2 then b>a -3 reaches a at -1, below the direct 4, so t is reached at
        // -1+1 = 0 by s>b>a>t; the graph has no cycle.
        final ExampleBellmanFord<String, SimpleArc<String>> bellman = new ExampleBellmanFord<String, SimpleArc<String>>(negative);
        bellman.setDistanceMap(map);
        bellman.setDistanceName(WEIGHT);
        bellman.setInfiniteDistance(infinity);
        bellman.valuateFromSource("s");
        print("11 s to t", bellman.getDistanceTo("t"), bellman.getShortestPathTo("t"), "negative cycle", bellman.foundNegativeCycle());
        // Here a>b>a sums to 1-2 = -1 and is reachable from s, so it forms a negative cycle.
        final ExampleBellmanFord<String, SimpleArc<String>> loop = new ExampleBellmanFord<String, SimpleArc<String>>(arcs(map, "s>a 1", "a>b 1", "b>a -2"));
        loop.setDistanceMap(map);
        loop.setDistanceName(WEIGHT);
        loop.setInfiniteDistance(infinity);
        loop.valuateFromSource("s");
        print("11 with a>b 1, b>a -2: negative cycle", loop.foundNegativeCycle());

        // 12. All pairs
        final ExampleFloydWarshall<String, SimpleArc<String>> floyd = new ExampleFloydWarshall<String, SimpleArc<String>>(weighted);
        // Same weights and context as the weighted Dijkstra run. b to a must go round b>t>s>a,
        // 1+1+1 = 3, and u is linked to nothing.
        floyd.setDistanceMap(map);
        floyd.setDistanceName(WEIGHT);
        floyd.setDistanceContext(weighted);
        floyd.setInfiniteDistance(infinity);
        floyd.computeShortestPath();
        print("12 s to t", floyd.getDistance("s", "t"), floyd.getShortestPath("s", "t"), "| b to a", floyd.getDistance("b", "a"),
                floyd.getShortestPath("b", "a"), "| s to u", floyd.getShortestPath("s", "u"));

        // 13. K shortest paths
        final SimpleGraph<String, SimpleArc<String>> kGraph = arcs(map, "s>a 1", "a>t 1", "s>b 1", "b>t 2", "a>b 1");
        // The distance map goes to the constructor; infinity, name and context are set before
        // computeShortestPath.
        final ExampleKShortestPaths<String, SimpleArc<String>> kPaths = new ExampleKShortestPaths<String, SimpleArc<String>>(kGraph, map);
        kPaths.setInfiniteDistance(infinity);
        kPaths.setDistanceName(WEIGHT);
        kPaths.setDistanceContext(kGraph);
        // The graph has exactly three simple s-to-t paths: s>a>t at 2, s>b>t at 3 and s>a>b>t at
        // 1+1+2 = 4; at most 3 are asked for.
        kPaths.computeShortestPath("s", "t", 3);
        // Loops over the count actually computed rather than the 3 requested.
        for (int i = 0; i < kPaths.numberOfComputedPaths(); i++) {
            print("13 path " + i, kPaths.getShortestPath(i), kPaths.getDistance(i));
        }

        // 14. Maximum flow and minimum cut
        final SimpleGraph<String, SimpleArc<String>> network = arcs(map, "s>a 2", "a>b 2", "b>t 2", "s>c 1", "c>b 1", "a>d 1", "d>t 1");
        // Worked numbers: s can send at most 2+1 = 3 and t can take at most 2+1 = 3. Routing 1
        // each along s>a>b>t, s>a>d>t and s>c>b>t reaches 3, so the maximum flow is 3.
        final ExampleEdmondsKarp<String> edmonds = new ExampleEdmondsKarp<String>(network, map);
        edmonds.setSource("s");
        edmonds.setDestination("t");
        edmonds.setCapacityName(WEIGHT);
        edmonds.setCapacityContext(network);
        edmonds.start();
        print("14 max flow", edmonds.getFlow(), "| cut", edmonds.getSourceSet(), edmonds.getDestinationSet(), sorted(edmonds.getLinkSet()));

        // 15. One destination's flow out of a multiflow
        final SimpleGraph<String, SimpleArc<String>> tree = arcs(map, "s>a", "a>t1", "a>t2");
        final SimpleFlow<String, SimpleArc<String>> multiflow = new SimpleFlow<String, SimpleArc<String>>(tree);
        // Flows go to arcs in the edge set's iteration order, one value per arc.
        final double[] flows = {3, 1, 2};
        int i = 0;
        for (final SimpleArc<String> arc : tree.edgeSet()) {
            multiflow.setFlow(arc, scalar(flows[i++]));
        }
        final ExampleExtractFlow<String, SimpleArc<String>> extract = new ExampleExtractFlow<String, SimpleArc<String>>(tree, "s", multiflow);
        extract.setInfinity(infinity);
        print("15 flow to t2", extract.getFlowTo("t2"), "| left", multiflow);

        // 16. Step-by-step demo run
        final ExampleEdmondsKarp<String> demo = new ExampleEdmondsKarp<String>(arcs(map, "s>a 1", "a>t 1"), map, true);
        demo.setSource("s");
        demo.setDestination("t");
        demo.setCapacityName(WEIGHT);
        demo.addObserver((observable, message) -> {
            final Object[] messageArgs = ((StepAlgo<?, ?>.StepAlgoMessage) message).getMessageArgs();
            // Only the last argument is printed, and null args print an empty string.
            final Object last = messageArgs == null ? "" : messageArgs[messageArgs.length - 1];
            // String arrays go through Arrays.toString, since an array's own toString shows no
            // contents.
            print("16 message " + ((StepAlgo<?, ?>.StepAlgoMessage) message).getType(),
                    last instanceof String[] ? Arrays.toString((String[]) last) : last);
        });
        stepThrough(demo);
        print("16 demo ended", demo.isEnded());

        // 17-20. Data structures
        final BinaryTree<String, Integer> binaryTree = new BinaryTree<String, Integer>();
        final FibonacciHeap<String, Integer> heap = new FibonacciHeap<String, Integer>();
        for (final String item : new String[] {"c", "a", "d", "b"}) {
            // The priority is the letter's offset from a: a 0, b 1, c 2, d 3.
            binaryTree.insert(item, item.charAt(0) - 'a');
            heap.insert(item, item.charAt(0) - 'a');
        }
        print("17 binary tree min", binaryTree.findMin(), "find(2)", binaryTree.find(2), "contains d", binaryTree.contains("d"),
                "value of d", binaryTree.getValueOf("d"));
        // d drops from 3 to -1, below a's 0.
        heap.FibHeapDecreaseKey("d", -1);
        print("18 fibonacci heap min after d decreased to -1", heap.findMin(), "contains b", heap.contains("b"), "value of b", heap.getValueOf("b"));
        final StringBuilder treeOrder = new StringBuilder();
        final StringBuilder heapOrder = new StringBuilder();
        while (!binaryTree.isEmpty()) {
            treeOrder.append(binaryTree.deleteMin());
        }
        while (!heap.isEmpty()) {
            heapOrder.append(heap.deleteMin());
        }
        // One item is inserted before each clear, so clear is seen acting on a structure that is
        // not empty.
        binaryTree.insert("e", 0);
        binaryTree.clear();
        heap.insert("e", 0);
        heap.clear();
        print("17 binary tree order", treeOrder, "empty after clear", binaryTree.isEmpty());
        print("18 fibonacci heap order", heapOrder, "empty after clear", heap.isEmpty());
        final Fifo<String> fifo = new Fifo<String>();
        final Stack<String> stack = new Stack<String>();
        for (final String item : new String[] {"1", "2", "3"}) {
            fifo.put(item);
            stack.put(item);
        }
        // Arguments are evaluated left to right, so the first size is taken before the two gets
        // and the second after them: 3, then 1.
        print("19 fifo size", fifo.size(), "look", fifo.look(), "get", fifo.get(), fifo.get(), "size", fifo.size());
        print("20 stack size", stack.size(), "look", stack.look(), "get", stack.get(), stack.get(), "size", stack.size());
        fifo.clear();
        stack.clear();
        print("19-20 empty after clear", fifo.isEmpty(), stack.isEmpty());

        // 21. Scalar helpers
        final AbstractScalar two = scalar(2);
        final AbstractScalar three = scalar(3);
        // add changes its receiver in place, so the sum is taken on two.clone(); adding to two
        // directly would leave two holding 5.
        final AbstractScalar clone = two.clone().add(three);
        print("21 Max(2, 3)", AbstractScalar.Max(two, three), "Min(2, 3)", AbstractScalar.Min(two, three), "clone of 2 plus 3", clone, "2 is still", two);
    }
}
