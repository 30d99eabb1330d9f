package com.bratevik.base;

/**
 * The name some callers give a ProtoWatcher.
 */
public interface IWatcher extends ProtoWatcher {
}
