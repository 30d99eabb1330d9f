package com.bratevik.base;

/**
 * Receives the events of the module it watches.
 */
public interface ProtoWatcher {
    void onEvent(ProtoEvent event);
}
