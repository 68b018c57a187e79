/*
 * Base for graph algorithms that run step by step and report their progress to Observable
 * listeners. A subclass implements run and calls pause between steps. In demo mode start runs the
 * algorithm on a new thread, and each pause either waits for nextStep (block mode) or sleeps time_
 * milliseconds, then sends a PAUSE message. Outside demo mode start runs the algorithm on the
 * caller's thread, pause returns at once and no messages are sent. Messages are StepAlgoMessage
 * objects holding a type string and an argument array.
 */
package bridge.algorithms;

import bridge.interfaces.Graph;
import bridge.interfaces.Link;
import bridge.interfaces.Map;

import java.util.Observable;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class StepAlgo<V, E extends Link<V>> extends Observable implements Runnable {

    private static final String PAUSE_NOTIFICATION_MESSAGE = "PAUSE";
    private static final String END_NOTIFICATION_MESSAGE = "END";
    private static final String DISPLAY_GRAPH_NEW_WINDOW_MESSAGE = "DISPLAY_GRAPH_NEW_WINDOW";
    private static final String EDGES_LABEL_MESSAGE = "EDGES_LABEL";
    private static final String VERTICES_LABEL_MESSAGE = "VERTICES_LABEL";

    public static enum StepAlgoMessageType {

        PAUSE_NOTIFICATION,
        END_NOTIFICATION,
        DISPLAY_GRAPH_NEW_WINDOW,
        EDGES_LABEL,
        VERTICES_LABEL
    }

    /**
     * Inner class, so each message carries a hidden reference to the algorithm instance that sent
     * it.
     */
    public class StepAlgoMessage {

        private final String type;
        private final Object[] args;

        StepAlgoMessage(final String type, final Object[] args) {
            this.type = type;
            this.args = args;
        }

        StepAlgoMessage(final String type) {
            // Messages without a payload carry a null argument array.
            this(type, null);
        }

        /**
         * Maps the stored type string back to its enum constant; an unknown string fails the
         * assertion when assertions are enabled and otherwise yields null.
         */
        public final StepAlgoMessageType getType() {
            if (type.equals(PAUSE_NOTIFICATION_MESSAGE)) {
                return StepAlgoMessageType.PAUSE_NOTIFICATION;
            } else {
                if (type.equals(END_NOTIFICATION_MESSAGE)) {
                    return StepAlgoMessageType.END_NOTIFICATION;
                } else {
                    if (type.equals(DISPLAY_GRAPH_NEW_WINDOW_MESSAGE)) {
                        return StepAlgoMessageType.DISPLAY_GRAPH_NEW_WINDOW;
                    } else {
                        if (type.equals(EDGES_LABEL_MESSAGE)) {
                            return StepAlgoMessageType.EDGES_LABEL;
                        } else {
                            if (type.equals(VERTICES_LABEL_MESSAGE)) {
                                return StepAlgoMessageType.VERTICES_LABEL;
                            }
                        }
                    }
                }
            }
            assert false;
            return null;
        }

        public Object[] getMessageArgs() {
            return args;
        }
    }

    /**
     * Volatile because the algorithm thread and controlling threads read these flags without
     * always holding aLock.
     */
    private volatile boolean end_ = false;
    private volatile boolean blockMode;
    private final boolean demoMode;
    private int time_;
    private Lock aLock = new ReentrantLock();
    private Condition condVar = aLock.newCondition();

    public StepAlgo(final boolean demoMode) {
        blockMode = demoMode;
        this.demoMode = demoMode;
        // Default delay between steps in non-blocking demo mode, in milliseconds.
        time_ = 1000;
    }

    public void setTime(final int time) {
        time_ = time;
    }

    public Thread start() {
        // Clears the end flag and restores block mode, so the same instance can be started again
        // after an earlier run.
        end_ = false;
        blockMode = demoMode;
        if (demoMode) {
            final Thread t = new Thread(this);
            t.start();
            return t;
        } else {
            run();
        }
        return null;
    }

    public void nextStep() {
        aLock.lock();
        // Wakes one thread waiting in pause. If the algorithm thread is not awaiting at that
        // moment, the signal has no effect and its next pause still blocks.
        condVar.signal();
        aLock.unlock();
    }

    public final boolean isEnded() {
        return end_;
    }

    public void ends() {
        aLock.lock();
        end_ = true;
        aLock.unlock();
        // The END message is sent only in demo mode, matching the other notifications.
        if (demoMode) {
            notifyEnd();
        }
    }

    public void setPauseMode(final boolean pauseMode) {
        aLock.lock();
        blockMode = pauseMode;
        aLock.unlock();
    }

    public final boolean getStepMode() {
        // True only when both demo mode and block mode are set.
        if (blockMode && demoMode) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean getDemoMode() {
        return demoMode;
    }

    public final void pause() {
        if (demoMode) {
            aLock.lock();
            try {
                if (blockMode) {
                    // await releases aLock while waiting, which lets nextStep acquire it and
                    // signal.
                    condVar.await();
                } else {
                    Thread.sleep(time_);
                }
            } catch (final InterruptedException e) {
                // An interrupt is only logged, and the pause ends as if a step had been granted.
                System.err.println("await : " + e.getMessage());
            } finally {
                aLock.unlock();
            }
            // Sent after the lock is released, so observers run without holding aLock.
            notifyPause();
        }
    }

    @Override
    public abstract void run();

    private void notifyPause() {
        if (getDemoMode()) {
            setChanged();
            notifyObservers(new StepAlgoMessage(PAUSE_NOTIFICATION_MESSAGE));
        }
    }

    private void notifyEnd() {
        if (getDemoMode()) {
            setChanged();
            notifyObservers(new StepAlgoMessage(END_NOTIFICATION_MESSAGE));
        }
    }

    protected final void notifyGraphDisplayRequest(final Graph<V, E> g) {
        if (getDemoMode()) {
            final Object[] args = new Object[2];
            args[0] = g;
            args[1] = "Default Name";
            // Observable.notifyObservers does nothing unless setChanged has been called first.
            // Observers run synchronously on the calling thread and receive [graph, window name].
            setChanged();
            notifyObservers(
                    new StepAlgoMessage(DISPLAY_GRAPH_NEW_WINDOW_MESSAGE, args));
        }
    }

    protected final void notifyGraphDisplayRequest(final Graph<V, E> g, final String name) {
        if (getDemoMode()) {
            final Object[] args = new Object[2];
            args[0] = g;
            args[1] = name;
            setChanged();
            notifyObservers(
                    new StepAlgoMessage(DISPLAY_GRAPH_NEW_WINDOW_MESSAGE, args));
        }
    }

    protected final void notifyLabelEdgesRequest(final Graph<V, E> g, final Map m, final Object context, final String label) {
        if (getDemoMode()) {
            final Object[] args = new Object[4];
            args[0] = g;
            args[1] = m;
            args[2] = context;
            // Splits the label on the platform line separator, so "a\nb" on a system that uses
            // "\n" becomes ["a", "b"]. The arguments are [graph, map, context, label lines].
            args[3] = label.split(System.getProperty("line.separator"));
            setChanged();
            notifyObservers(
                    new StepAlgoMessage(EDGES_LABEL_MESSAGE, args));
        }
    }

    protected final void notifyLabelVerticesRequest(final Graph<V, E> g, final Map m, final Object context, final String label) {
        if (getDemoMode()) {
            final Object[] args = new Object[4];
            args[0] = g;
            args[1] = m;
            args[2] = context;
            // Same argument layout as for edge labels, sent with the VERTICES_LABEL type.
            args[3] = label.split(System.getProperty("line.separator"));
            setChanged();
            notifyObservers(
                    new StepAlgoMessage(VERTICES_LABEL_MESSAGE, args));
        }
    }
}
