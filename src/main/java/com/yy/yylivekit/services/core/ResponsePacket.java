package com.yy.yylivekit.services.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * A response read field by field in the layout ServiceRequest writes. Reading past the end throws
 * UnpackException.
 */
public class ResponsePacket {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected final ByteBuffer buffer;

    public ResponsePacket(byte[] data) {
        this(data, 0, data.length);
    }

    public ResponsePacket(byte[] data, int offset, int length) {
        buffer = ByteBuffer.wrap(data, offset, length).slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    private byte[] take(int length) {
        try {
            byte[] out = new byte[length];
            buffer.get(out);
            return out;
        } catch (BufferUnderflowException | NegativeArraySizeException e) {
            throw new UnpackException(e);
        }
    }

    public String popString() {
        try {
            return new String(take(buffer.getShort() & 0xFFFF), UTF8);
        } catch (BufferUnderflowException e) {
            throw new UnpackException(e);
        }
    }

    public byte[] popBytes() {
        try {
            return take(buffer.getInt());
        } catch (BufferUnderflowException e) {
            throw new UnpackException(e);
        }
    }

    public Uint64 popUint64() {
        try {
            return new Uint64(buffer.getLong());
        } catch (BufferUnderflowException e) {
            throw new UnpackException(e);
        }
    }

    /**
     * Everything not read yet, as raw bytes.
     */
    public byte[] getBody() {
        return take(buffer.remaining());
    }

    /**
     * Everything not read yet, as UTF-8 text.
     */
    public String readText() {
        return new String(getBody(), UTF8);
    }
}
