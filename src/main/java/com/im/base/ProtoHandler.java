package com.im.base;

import com.im.protobase.PacketListener;
import com.im.protobase.Request;

/**
 * Decodes a module's events; each decoded packet goes to the module's packet listener.
 */
public abstract class ProtoHandler {
    protected final ImModule module;

    protected ProtoHandler(ImModule module) {
        this.module = module;
    }

    public abstract void handleEvent(int type, byte[] data);

    protected void dispatch(Request packet) {
        PacketListener listener = module.getPacketListener();
        if (listener != null) {
            listener.onPacket(packet);
        }
    }
}
