/*
 * Session that exposes its sid, its uid and whether it is connected, and takes one listener. It
 * sends packets, pushes int-keyed byte data with a frame header for a port and sid, and can be
 * closed.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoListener;
import com.bratevik.base.ProtoRequest;

public interface SessionApi {
    long getSid();

    long getUid();

    Boolean isConnected();

    void setListener(ProtoListener listenerIn);

    int sendPacket(ProtoRequest p);

    void pushData(long localPort, long sid, SparseArray<byte[]> intToBytesMap, byte[] frame_header);
    void close();
}
