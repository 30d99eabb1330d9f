/*
 * Serialises header plus body. toBytes allocates exactly getHeaderSize() plus getBodySize() bytes,
 * so the header's length field equals that total. writeBody must then write exactly getBodySize()
 * bytes: writing more overflows the buffer, and writing fewer leaves zero padding.
 */
package com.yy.a.velrilor.basesdk.service.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 有消息体的消息类
 */
public abstract class PacketWithBody extends Marshallable{

    public abstract int getBodySize();
    public abstract void writeBody();

    @Override
    public byte[] toBytes() {
        buffer = ByteBuffer.allocate(getHeaderSize() + getBodySize());
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        writeHeader(buffer);
        writeBody();
        return buffer.array();
    }

}
