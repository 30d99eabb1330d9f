/*
 * Builds a request whose 8-byte body is the uid, narrowed to int, followed by the int value. Both
 * fields are fixed at construction.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class UidValueReq extends PacketWithBody {

    private long uid;
    private int value;

    public UidValueReq(long uid, int value) {
        this.uid = uid;
        this.value = value;
    }

    @Override
    public void writeBody() {
        writeInt((int) uid);
        writeInt(value);
    }

    @Override
    public int getType() {
        return 44;
    }

    @Override
    public int getBodySize() {
        return 8;
    }
}
