/*
 * Channel that sends protocol requests, returning an int, and accepts a ProtoWatcher through
 * watch.
 */
package com.bratevik.outlet;

import com.bratevik.base.ProtoRequest;
import com.bratevik.base.ProtoWatchable;
import com.bratevik.base.ProtoWatcher;

public interface ProtoChannel extends ProtoWatchable {
    public int sendRequest(ProtoRequest req);

    @Override
    public void watch(ProtoWatcher watchIn);
}
