/*
 * Outgoing packet of type 46 whose 4-byte body is one uid.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class UidRequest extends PacketWithBody {
    private long uid; // uint32

    public UidRequest(long uid) {
        this.uid = uid;
    }

    @Override
    public void writeBody() {
        // Narrowing keeps the low 32 bits, so uint32 values above Integer.MAX_VALUE keep their
        // wire bits.
        this.writeInt((int) uid);
    }

    @Override
    public int getType() {
        return 46;
    }

    @Override
    public int getBodySize() {
        return 4;
    }
}
