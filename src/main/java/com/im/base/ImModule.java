package com.im.base;

import com.im.db.ImSdkManager;
import com.im.protobase.PacketListener;

/**
 * One module of the IM SDK: its handler decodes the module's events into packets, which go to the
 * module's packet listener.
 */
public abstract class ImModule {
    protected final ImSdkManager manager;
    protected ProtoHandler handler;
    private volatile PacketListener packetListener;

    protected ImModule(ImSdkManager manager) {
        this.manager = manager;
    }

    public void onEvent(int mType, int eType, byte[] data) {
        if (handler != null) {
            handler.handleEvent(eType, data);
        }
    }

    public void setPacketListener(PacketListener listener) {
        packetListener = listener;
    }

    public PacketListener getPacketListener() {
        return packetListener;
    }
}
