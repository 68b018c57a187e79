// Example caller of the library, not part of it: the flow the caller hands in.
package example;

import bridge.abstractClasses.AbstractScalar;
import bridge.interfaces.Arc;
import bridge.interfaces.Flow;
import bridge.interfaces.Graph;

import java.util.LinkedHashMap;

/**
 * A flow over the arcs of a graph. getFlow hands back a copy, and a new zero for an arc never set.
 */
public class SimpleFlow<V, A extends Arc<V>> implements Flow<V, A> {

    private final Graph<V, A> graph_;
    /**
     * One value per arc, kept in insertion order for toString; an arc never set reads as zero.
     */
    private final LinkedHashMap<A, AbstractScalar> flows_ = new LinkedHashMap<A, AbstractScalar>();
    /**
     * These three are set only by the three-argument setFlow and are read by verify.
     */
    private V source_;
    private V destination_;
    private AbstractScalar value_;

    public SimpleFlow(final Graph<V, A> graph) {
        graph_ = graph;
    }

    @Override
    public void setFlow(final V source, final V destination, final AbstractScalar value) {
        source_ = source;
        destination_ = destination;
        value_ = value;
    }

    @Override
    public void setFlow(final A arc, final AbstractScalar value) {
        // Replaces any earlier value for the same arc.
        flows_.put(arc, value);
    }

    @Override
    public AbstractScalar getFlow(final A arc) {
        final AbstractScalar flow = flows_.get(arc);
        return flow == null ? new DoubleScalar(0) : flow.clone();
    }

    /**
     * The value of the flow, null when none was set.
     */
    public AbstractScalar getValue() {
        return value_;
    }

    @Override
    public boolean verify() {
        // Sums each vertex's out-arcs minus its in-arcs; the net must equal value_ at the source
        // and zero elsewhere, and the destination is not checked. Example: value 3 with arcs s>a 3
        // and a>t 3 gives s a net of 3 and a a net of 0, so it returns true.
        for (final V vertex : graph_.vertexSet()) {
            final AbstractScalar out = new DoubleScalar(0);
            for (final A arc : graph_.outEdges(vertex)) {
                out.add(getFlow(arc));
            }
            for (final A arc : graph_.inEdges(vertex)) {
                out.subtract(getFlow(arc));
            }
            // With no value set, the source too must balance to zero; a loop arc cancels out,
            // being both an out-arc and an in-arc.
            final AbstractScalar expected = vertex == source_ && value_ != null ? value_ : out.zero();
            if (vertex != destination_ && out.compareTo(expected) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Graph<V, A> getUnderlyingGraph() {
        return graph_;
    }

    @Override
    public String toString() {
        return "value " + value_ + " " + flows_;
    }
}
