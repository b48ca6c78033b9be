/*
 * A process-wide fan-out: dispatchers register once, and each posted ResultEvent goes to every
 * dispatcher registered at that moment.
 */
package com.g.gysdk.event;

import com.g.gysdk.core.ResultDispatcher;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands every posted result event to the registered dispatchers.
 */
public final class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();
    /**
     * Two equal dispatchers are kept only once. A copy-on-write set lets register run while post
     * is iterating, and post walks a snapshot.
     */
    private final CopyOnWriteArraySet<ResultDispatcher> dispatchers = new CopyOnWriteArraySet<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(ResultDispatcher dispatcher) {
        dispatchers.add(dispatcher);
    }

    public void post(ResultEvent event) {
        for (ResultDispatcher dispatcher : dispatchers) {
            dispatcher.dispatch(event);
        }
    }
}
