package com.yy.yylivekit.services.core;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * A request body built field by field, little-endian: integers at their width, strings with a
 * 16-bit length, byte arrays with a 32-bit length. setBody puts raw bytes as they are.
 */
public class ServiceRequest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void write(ByteBuffer buffer) {
        out.write(buffer.array(), 0, buffer.position());
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void push(Uint8 value) {
        out.write(value.intValue());
    }

    public void push(Uint16 value) {
        write(buffer(2).putShort((short) value.intValue()));
    }

    public void push(Uint32 value) {
        write(buffer(4).putInt(value.intValue()));
    }

    public void push(Uint64 value) {
        write(buffer(8).putLong(value.longValue()));
    }

    public void pushString(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF8);
        push(new Uint16(bytes.length));
        out.write(bytes, 0, bytes.length);
    }

    public void pushBytes(byte[] value) {
        byte[] bytes = value == null ? new byte[0] : value;
        push(new Uint32(bytes.length));
        out.write(bytes, 0, bytes.length);
    }

    public void setBody(byte[] body) {
        out.reset();
        out.write(body, 0, body.length);
    }

    public int length() {
        return out.size();
    }

    /**
     * Overwrites the Uint32 at the given byte offset, e.g. a length slot pushed first.
     */
    public void replace(int offset, Uint32 value) {
        byte[] bytes = out.toByteArray();
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).putInt(offset, value.intValue());
        out.reset();
        out.write(bytes, 0, bytes.length);
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }
}
