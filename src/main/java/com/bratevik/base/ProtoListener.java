package com.bratevik.base;

/**
 * The watcher a session keeps through SessionApi.setListener.
 */
public interface ProtoListener extends ProtoWatcher {
}
