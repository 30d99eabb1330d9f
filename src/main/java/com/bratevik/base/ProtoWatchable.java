package com.bratevik.base;

/**
 * A module that hands its events to the watchers added here.
 */
public interface ProtoWatchable {
    void watch(ProtoWatcher watcher);
}
