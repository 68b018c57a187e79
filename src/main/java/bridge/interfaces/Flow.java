/*
 * Describes a source-to-destination flow that keeps one scalar per arc of an underlying graph. It
 * can be set as a whole or arc by arc, and verify checks conservation against the flow's value.
 */
package bridge.interfaces;

import bridge.abstractClasses.AbstractScalar;

/**
 * A flow from a source to a destination over the arcs of a graph.
 */
public interface Flow<V, A extends Arc<V>> {

    /**
     * Sets the source, the destination and the value of the flow.
     */
    void setFlow(V source, V destination, AbstractScalar value);

    void setFlow(A arc, AbstractScalar value);

    AbstractScalar getFlow(A arc);

    /**
     * True when the flow is conserved at every vertex but the source and the destination, and the
     * source sends out the value of the flow.
     */
    boolean verify();

    Graph<V, A> getUnderlyingGraph();
}
