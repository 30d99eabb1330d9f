/*
 * Sends an ent packet that has a body. The constructor fills the standard extend entries. toBytes
 * allocates exactly getSize() plus getBodySize() bytes, writes the ent header and then the body,
 * so getBodySize must equal what writeBody writes.
 */
package com.yy.a.velrilor.basesdk.service.protocol.ent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * ent协议，本文种的消息头是明文的
 *
 */
public abstract class EntPacketWithBody extends EntPacketBase {

    public EntPacketWithBody(int maxtype, int mintype, long mSubcid) {
        super(maxtype, mintype, mSubcid);
    }

    public abstract void writeBody();

    public abstract int getBodySize();

    @Override
    public byte[] toBytes() {
        buffer = ByteBuffer.allocate(getSize()+getBodySize());
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        writeHeader(buffer);
        writeBody();
        return buffer.array();
    }

}
