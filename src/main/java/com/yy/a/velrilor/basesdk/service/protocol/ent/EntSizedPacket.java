/*
 * Serialises a body with no header at all. toBytes allocates exactly getBodySize() bytes and runs
 * writeBody into them, so the two must agree or writing overflows the buffer.
 */
package com.yy.a.velrilor.basesdk.service.protocol.ent;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 *
 * 已知长度，不需要编码的基类。
 *
 */
public abstract class EntSizedPacket extends Marshallable {
    public abstract int getBodySize();
    public abstract void writeBody();

    @Override
    public byte[] toBytes() {
        buffer = ByteBuffer.allocate(getBodySize());
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        writeBody();
        return buffer.array();
    }

}
