/*
 * Base packet holding the shared little-endian ByteBuffer and a 10-byte header: total length
 * int32, type int32, version int16. Writers build the header into a freshly allocated buffer.
 * Readers either wrap received bytes with unmarshall, which consumes the header and leaves the
 * position at the body, or with setBytes, which wraps them without reading. checkAvailable guards
 * every typed read against running past capacity.
 */
package com.yy.a.velrilor.basesdk.service.protocol;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 请求基类。
 *
 */
public class Packet implements Encodable {

    protected ByteBuffer buffer;
    protected int length;
    protected int type;
    protected short version = 200;

    /**
     * 4 bytes of length, 4 of type and 2 of version.
     */
    private int headerSize = 4 + 4 + 2;  //不序列化，只用于计算

    public Packet() {

    }

    public Packet(byte[] data) {
        unmarshall(data);
    }

    public final int getHeaderSize() {
        return headerSize;
    }

    public int getType() {
        //要子类重写这个方法
        return type;
    }

    // 默认只写入包头
    public byte[] toBytes() {
        ByteBuffer out = ByteBuffer.allocate(getHeaderSize());
        out.order(ByteOrder.LITTLE_ENDIAN);
        writeHeader(out);
        // The header-only array is always returned. It is kept as the buffer only when none is
        // set, so a wrapped or prebuilt buffer is not replaced.
        if (buffer == null) {
            buffer = out;
        }
        return out.array();
    }

    // 包头：总长度 + 类型 + 版本
    public void writeHeader(ByteBuffer buffer) {
        // The length field is the whole buffer's capacity, so callers must allocate exactly header
        // plus body before writing.
        buffer.putInt(buffer.capacity());
        buffer.putInt(getType());
        buffer.putShort(version);
    }

    public void unmarshall(byte[] data) {
        buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        readHeader(buffer);
        //每个子类要设置其它需要解析的内存
    }

    public void setBytes(byte[] data) {
        buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    // 默认只处理长度、类型和版本，子类重载的函数可以调用super
    public void readHeader(ByteBuffer buffer) {
        try {
            length = buffer.getInt();
            type = buffer.getInt();
            version = buffer.getShort();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    public void checkAvailable(int needSize) throws Exception {
        if (buffer == null) {
            throw new Exception("call supper unmarshall before pop data");
        }
        // Measured against capacity, since buffers are written or wrapped and never flipped.
        if (buffer.capacity() - buffer.position() < needSize) {
            throw new Exception("cause stack overflow exception when unmarshall the pack");
        }
    }

}
