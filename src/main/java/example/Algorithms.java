// Example caller of the library, not part of it: the concrete algorithms with their factory methods.
package example;

import bridge.abstractClasses.AbstractScalar;
import bridge.algorithms.common.AugmentingPath;
import bridge.algorithms.common.CopyGraph;
import bridge.algorithms.common.CopyPath;
import bridge.algorithms.common.FindElementaryCycles;
import bridge.algorithms.common.FindElementaryCyclesFrom;
import bridge.algorithms.common.RandomWalk;
import bridge.algorithms.common.shortestPath.BellmanFord;
import bridge.algorithms.common.shortestPath.Dijkstra;
import bridge.algorithms.common.shortestPath.DijkstraAdvanced;
import bridge.algorithms.common.shortestPath.FloydWarshall;
import bridge.algorithms.common.shortestPath.KShortestPaths;
import bridge.algorithms.directed.EdmondsKarp;
import bridge.algorithms.directed.ExtractFlow;
import bridge.interfaces.Arc;
import bridge.interfaces.Cycle;
import bridge.interfaces.Flow;
import bridge.interfaces.Graph;
import bridge.interfaces.HierarchicalSet;
import bridge.interfaces.Link;
import bridge.interfaces.Map;
import bridge.interfaces.Path;

/**
 * One concrete class for each abstract algorithm of the library, over SimpleGraph, SimplePath,
 * SimpleMap, SimpleFlow and DoubleScalar. They hold only the factory methods.
 */
public final class Algorithms {

    /**
     * Never instantiated; the nested classes are used directly as Algorithms.ExampleX.
     */
    private Algorithms() {
    }

    /**
     * Supplies the augmenting-path search with SimplePath objects for its paths and DoubleScalar
     * values wherever it needs an integer scalar.
     */
    public static class ExampleAugmentingPath<V, E extends Link<V>> extends AugmentingPath<V, E, SimpleGraph<V, E>> {
        public ExampleAugmentingPath(final SimpleGraph<V, E> g) {
            super(g);
        }

        @Override
        protected Path<V, E> createPath() {
            return new SimplePath<V, E>();
        }

        @Override
        protected AbstractScalar createInteger(final int integer) {
            // Every int converts to a double exactly, so no integer passed here is rounded.
            return new DoubleScalar(integer);
        }
    }

    /**
     * createGraph is handed only the edge set, so the vertex set created just before is kept here.
     */
    public static class ExampleCopyGraph<V, E extends Link<V>> extends CopyGraph<V, E, SimpleGraph<V, E>> {
        /**
         * Only the last created vertex set is kept. It is null until a createVertexSet overload
         * runs, and each call replaces it, so createGraph always pairs its edge set with the most
         * recent vertex set.
         */
        private HierarchicalSet<V> vertexSet_;

        @Override
        protected HierarchicalSet<E> createEdgeSet(final HierarchicalSet<V> vertexSet) {
            // The vertex set argument is ignored and a fresh set is built with the no-argument
            // constructor, unlike createSubEdgeSet, which passes its super set on.
            return new SimpleHierarchicalSet<E>();
        }

        @Override
        protected HierarchicalSet<E> createSubEdgeSet(final HierarchicalSet<E> superSet) {
            return new SimpleHierarchicalSet<E>(superSet);
        }

        @Override
        protected HierarchicalSet<V> createVertexSet() {
            // Assigns and returns in one step, so the set handed back to the caller is the same
            // object createGraph later uses.
            return vertexSet_ = new SimpleHierarchicalSet<V>();
        }

        @Override
        protected HierarchicalSet<V> createVertexSet(final HierarchicalSet<V> superSet) {
            // The sub-case also overwrites the kept set, so a sub copy's graph gets the subset,
            // not its super set.
            return vertexSet_ = new SimpleHierarchicalSet<V>(superSet);
        }

        @Override
        protected SimpleGraph<V, E> createGraph(final HierarchicalSet<E> edgeSet) {
            // Combines the remembered vertex set with the given edge set.
            return new SimpleGraph<V, E>(vertexSet_, edgeSet);
        }
    }

    /**
     * Builds copies into SimplePath instances.
     */
    public static class ExampleCopyPath<V, E extends Link<V>> extends CopyPath<V, E> {
        @Override
        public Path<V, E> createPath() {
            return new SimplePath<V, E>();
        }
    }

    /**
     * Wires the cycle enumeration to this file's copy-graph and per-root finder classes; the two
     * constructors differ only in whether an edge cost map is passed.
     */
    public static class ExampleFindElementaryCycles<V, E extends Link<V>> extends FindElementaryCycles<V, E, SimpleGraph<V, E>> {
        public ExampleFindElementaryCycles(final SimpleGraph<V, E> g, final Map edgeCost, final AbstractScalar maxCost) {
            super(g, edgeCost, maxCost);
        }

        public ExampleFindElementaryCycles(final SimpleGraph<V, E> g, final AbstractScalar maxCost) {
            super(g, maxCost);
        }

        @Override
        protected CopyGraph<V, E, SimpleGraph<V, E>> createCopyGraph() {
            // A new ExampleCopyGraph on every call, so the vertex set it remembers is never shared
            // between two copies.
            return new ExampleCopyGraph<V, E>();
        }

        @Override
        protected FindElementaryCyclesFrom<V, E, SimpleGraph<V, E>> createFindElementaryCyclesFrom(final SimpleGraph<V, E> graph,
                final V root, final Map edgeCost, final AbstractScalar maxCost) {
            // Hands the graph, root, cost map and bound straight to the per-root finder, whose
            // cycles come from the createCycle below.
            return new ExampleFindElementaryCyclesFrom<V, E>(graph, root, edgeCost, maxCost);
        }
    }

    public static class ExampleFindElementaryCyclesFrom<V, E extends Link<V>> extends FindElementaryCyclesFrom<V, E, SimpleGraph<V, E>> {
        public ExampleFindElementaryCyclesFrom(final SimpleGraph<V, E> g, final V root, final Map edgeCost, final AbstractScalar maxCost) {
            super(g, root, edgeCost, maxCost);
        }

        @Override
        protected Path<V, E> createPath() {
            return new SimplePath<V, E>();
        }

        @Override
        protected Cycle<V, E> createCycle(final Path<V, E> p, final E closure) {
            // The cycle is made from the open path plus the link that closes it.
            return new SimpleCycle<V, E>(p, closure);
        }

        @Override
        protected AbstractScalar createIntegerScalar(final int integer) {
            return new DoubleScalar(integer);
        }
    }

    /**
     * The seed is forwarded unchanged, so two walkers built with the same graph and seed are given
     * identical inputs.
     */
    public static class ExampleRandomWalk<V, E extends Link<V>> extends RandomWalk<V, E, SimpleGraph<V, E>> {
        public ExampleRandomWalk(final SimpleGraph<V, E> g, final long seed) {
            super(g, seed);
        }

        @Override
        public Path<V, E> createPath() {
            return new SimplePath<V, E>();
        }
    }

    /**
     * Results are written into the given map; vertex subsets are SimpleHierarchicalSet objects
     * linked to the set they are drawn from.
     */
    public static class ExampleDijkstra<V, E extends Link<V>> extends Dijkstra<V, E, SimpleGraph<V, E>> {
        public ExampleDijkstra(final SimpleGraph<V, E> g, final Map result) {
            super(g, result);
        }

        @Override
        protected HierarchicalSet<V> createVertexSet(final HierarchicalSet<V> vertices) {
            return new SimpleHierarchicalSet<V>(vertices);
        }

        @Override
        protected Path<V, E> createPath() {
            return new SimplePath<V, E>();
        }

        @Override
        protected AbstractScalar createScalar(final int value) {
            return new DoubleScalar(value);
        }
    }

    /**
     * With a destination the search stops once it is reached; a null destination searches all.
     */
    public static class ExampleDijkstraAdvanced<V, E extends Link<V>> extends DijkstraAdvanced<V, E, SimpleGraph<V, E>> {
        /**
         * stepMode and destination pass straight to the library; the other constructor supplies
         * neither.
         */
        public ExampleDijkstraAdvanced(final SimpleGraph<V, E> g, final boolean stepMode, final V destination) {
            super(g, stepMode, destination);
        }

        public ExampleDijkstraAdvanced(final SimpleGraph<V, E> g) {
            super(g);
        }

        @Override
        protected Path<V, E> createPath() {
            return new SimplePath<V, E>();
        }

        @Override
        protected Map createMap() {
            // Each call yields an empty SimpleMap.
            return new SimpleMap();
        }
    }

    /**
     * Bellman-Ford over SimpleGraph, with SimplePath results and a SimpleMap wherever the library
     * asks for one.
     */
    public static class ExampleBellmanFord<V, E extends Link<V>> extends BellmanFord<V, E, SimpleGraph<V, E>> {
        public ExampleBellmanFord(final SimpleGraph<V, E> g) {
            super(g);
        }

        @Override
        protected Path<V, E> createPath() {
            return new SimplePath<V, E>();
        }

        @Override
        protected Map createMap() {
            return new SimpleMap();
        }
    }

    /**
     * Only the path factory is needed for the all-pairs search.
     */
    public static class ExampleFloydWarshall<V, E extends Link<V>> extends FloydWarshall<V, E, SimpleGraph<V, E>> {
        public ExampleFloydWarshall(final SimpleGraph<V, E> graph) {
            super(graph);
        }

        @Override
        protected Path<V, E> createPath() {
            return new SimplePath<V, E>();
        }
    }

    /**
     * The library's constructor calls createCopyGraph before this class's constructor body runs,
     * so the factory methods use no field.
     */
    public static class ExampleKShortestPaths<V, E extends Link<V>> extends KShortestPaths<V, E, SimpleGraph<V, E>> {
        /**
         * The distance map is passed at construction; the name, context and infinity are set
         * afterwards by the caller, as the main example does.
         */
        public ExampleKShortestPaths(final SimpleGraph<V, E> g, final Map distance) {
            super(g, distance);
        }

        @Override
        protected DijkstraAdvanced<V, E, SimpleGraph<V, E>> createDijkstraAdvanced(final SimpleGraph<V, E> g, final V destination) {
            // Inner searches run with stepMode off, bounded by the given destination.
            return new ExampleDijkstraAdvanced<V, E>(g, false, destination);
        }

        @Override
        protected CopyGraph<V, E, SimpleGraph<V, E>> createCopyGraph() {
            // A fresh copier each time keeps the vertex set remembered by one copy out of the
            // next.
            return new ExampleCopyGraph<V, E>();
        }

        @Override
        protected Path<V, E> createPath() {
            return new SimplePath<V, E>();
        }
    }

    /**
     * Fixed to SimpleArc because createArc has to construct arcs, which needs a concrete class;
     * vertices stay generic.
     */
    public static class ExampleEdmondsKarp<V> extends EdmondsKarp<V, SimpleArc<V>, SimpleGraph<V, SimpleArc<V>>> {
        public ExampleEdmondsKarp(final SimpleGraph<V, SimpleArc<V>> graph, final Map capacityMap, final boolean demoMode) {
            super(graph, capacityMap, demoMode);
        }

        public ExampleEdmondsKarp(final SimpleGraph<V, SimpleArc<V>> graph, final Map capacityMap) {
            super(graph, capacityMap);
        }

        @Override
        protected SimpleGraph<V, SimpleArc<V>> createGraph(final HierarchicalSet<V> vertices) {
            // The new graph reuses the given vertices through a subset holding all of them, and
            // starts with an empty arc set.
            return new SimpleGraph<V, SimpleArc<V>>(vertices.newSubSet(vertices.iterator()), new SimpleHierarchicalSet<SimpleArc<V>>());
        }

        @Override
        protected AugmentingPath<V, SimpleArc<V>, SimpleGraph<V, SimpleArc<V>>> createAugmentingPath(final SimpleGraph<V, SimpleArc<V>> graph) {
            return new ExampleAugmentingPath<V, SimpleArc<V>>(graph);
        }

        @Override
        protected Flow<V, SimpleArc<V>> createSTFlow(final SimpleGraph<V, SimpleArc<V>> graph) {
            // The flow is kept over the graph it is given.
            return new SimpleFlow<V, SimpleArc<V>>(graph);
        }

        @Override
        protected SimpleArc<V> createArc(final V sour, final V dest) {
            // Builds a new SimpleArc from sour and dest each time it is called.
            return new SimpleArc<V>(sour, dest);
        }
    }

    /**
     * Generic in the arc type, unlike the Edmonds-Karp wrapper, since it only builds flows and
     * paths, never arcs.
     */
    public static class ExampleExtractFlow<V, A extends Arc<V>> extends ExtractFlow<V, A> {
        public ExampleExtractFlow(final Graph<V, A> graph, final V vertex, final Flow<V, A> flow) {
            super(graph, vertex, flow);
        }

        /**
         * Both factories build fresh simple objects: a SimpleFlow over g and an empty SimplePath.
         */
        @Override
        protected Flow<V, A> createFlow(final Graph<V, A> g) {
            return new SimpleFlow<V, A>(g);
        }

        @Override
        protected Path<V, A> createDirectedPath() {
            return new SimplePath<V, A>();
        }
    }
}
