/*
 * Lets callers add and remove watchers and send request packets; each send returns an int.
 */
package com.bratevik.outlet;

import com.bratevik.base.ProtoRequest;
import com.bratevik.base.ProtoWatcher;

public interface ServiceChannel {
    void addWatcher(ProtoWatcher watcher);

    void removeWatcher(ProtoWatcher watcher);

    int sendPacket(ProtoRequest packet);
}
