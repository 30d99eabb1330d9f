/*
 * Builds a request whose 4-byte body is the uid. The cast to int keeps the low 32 bits, so
 * 4294967295 is written as -1, which has the same bits.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class AnchorUidReq extends PacketWithBody {

    public long uid;

    public AnchorUidReq(long uid) {
        this.uid = uid;
    }

    @Override
    public void writeBody() {
        writeInt((int) uid);
    }

    @Override
    public int getType() {
        return 61;
    }

    @Override
    public int getBodySize() {
        return 4;
    }
}
