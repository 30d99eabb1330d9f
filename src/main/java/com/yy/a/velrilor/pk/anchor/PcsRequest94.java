/*
 * Builds an outgoing packet of type 94 whose four-byte body is one uid.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class PcsRequest94 extends PacketWithBody {
    private long uid;

    public PcsRequest94(long uid) {
        this.uid = uid;
    }

    @Override
    public void writeBody() {
        // The cast keeps the low 32 bits of the uid.
        writeInt((int) uid);
    }

    @Override
    public int getType() {
        return 94;
    }

    @Override
    public int getBodySize() {
        return 4;
    }
}
