/*
 * Frames a CfgRequestPacket as a message with header types 3314 and 1, writing the body as a
 * 16-bit length followed by the packet's bytes.
 */
package com.yy.a.velrilor.config.remote.service.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntPacketWithBody;

public class CfgRequestMessage extends EntPacketWithBody {
    CfgRequestPacket request;

    public CfgRequestMessage(CfgRequestPacket request) {
        super(3314, 1, 0L);
        this.request = request;
    }

    @Override
    public void writeBody() {
        // The length is cast to short, so the packet body must stay within 32767 bytes to be read
        // back as written.
        writeShort((short)request.getBodySize());
        writeBytes(request.toBytes());
    }

    @Override
    public int getBodySize() {
        // Adds 2 for the length prefix written in writeBody. A 44-byte body gives 46.
        return request.getBodySize() + 2;
    }
}
