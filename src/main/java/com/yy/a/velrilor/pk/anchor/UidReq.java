/*
 * Builds a type 205 request whose 4-byte body is the uid narrowed to int, which keeps its low 32
 * bits.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class UidReq extends PacketWithBody {

    public long uid;

    public UidReq(long uid) {
        this.uid = uid;
    }

    @Override
    public void writeBody() {
        writeInt((int) uid);
    }

    @Override
    public int getType() {
        return 205;
    }

    @Override
    public int getBodySize() {
        return 4;
    }
}
