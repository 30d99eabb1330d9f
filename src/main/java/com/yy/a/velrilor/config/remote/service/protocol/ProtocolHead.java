/*
 * Base for packets whose header holds command and version shorts before a body that each subclass
 * defines, all in little-endian order. toBytes sizes a buffer from getHeaderSize plus bodyLength,
 * writes the header, then lets codecBody append the body. unmarshall reads command, version and a
 * map from short to string before calling decodeBody.
 */
package com.yy.a.velrilor.config.remote.service.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

public abstract class ProtocolHead extends Marshallable {
    protected int command;
    protected int version;
    protected Map<Short, String> headerFields;

    @Override
    public byte[] toBytes() {
        // array() returns the whole allocation, so getHeaderSize plus bodyLength must equal the
        // bytes written: unused room stays zero, and writing past it throws
        // BufferOverflowException.
        buffer = ByteBuffer.allocate(getHeaderSize() + bodyLength());
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // 1. write header to Buffer.
        writeHeader(buffer/*include 4 bytes*/);
        // 2. write body.
        codecBody();

        return buffer.array();
    }

    @Override
    public void readHeader(ByteBuffer data) {

    }

    @Override
    public void writeHeader(ByteBuffer data) {
        // Written as a short but read back unsigned, so command values up to 65535 round-trip
        // unchanged.
        data.putShort((short)command);
        data.putShort((short)version);
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // decode header and field data.
        try {
            command = readUnsignedShort(); // 2 bytes
            version = readShort(); // 2 bytes
            headerFields = readMap(Short.class, ELenType.E_INT16, String.class, ELenType.E_INT16);
            decodeBody();

        } catch (Exception e) {
            Logger.error("config.ProtocolHead","unmarshall ProtocolHead false err: " + e.getMessage());
        }
    }

    public abstract void codecBody(); // write body data.
    public abstract int bodyLength();

    public abstract void decodeBody();
}
