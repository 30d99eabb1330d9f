// Part of the signalling server stand-in (see SignalServer): writes event bytes in the layout the
// signal SDK's events read.
package com.bratevik.stub;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class WireWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private WireWriter put(int size, ByteBuffer b) {
        out.write(b.array(), 0, size);
        return this;
    }

    private static ByteBuffer buf(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    WireWriter bool(boolean v) {
        out.write(v ? 1 : 0);
        return this;
    }

    WireWriter int16(int v) {
        return put(2, buf(2).putShort((short) v));
    }

    WireWriter int32(long v) {
        return put(4, buf(4).putInt((int) v));
    }

    WireWriter int64(long v) {
        return put(8, buf(8).putLong(v));
    }

    WireWriter bytes16(byte[] v) {
        byte[] b = v == null ? new byte[0] : v;
        put(2, buf(2).putShort((short) b.length));
        out.write(b, 0, b.length);
        return this;
    }

    WireWriter bytes32(byte[] v) {
        byte[] b = v == null ? new byte[0] : v;
        int32(b.length);
        out.write(b, 0, b.length);
        return this;
    }

    WireWriter string16(String v) {
        return bytes16(v == null ? null : v.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A count, then each key as int32 and its value as bytes16.
     */
    WireWriter intProps(Map<Integer, String> props) {
        int32(props.size());
        for (Map.Entry<Integer, String> e : props.entrySet()) {
            int32(e.getKey());
            bytes16(e.getValue().getBytes(StandardCharsets.UTF_8));
        }
        return this;
    }

    /**
     * A count, then each key as string16 and its value as bytes16.
     */
    WireWriter stringProps(Map<String, String> props) {
        int32(props.size());
        for (Map.Entry<String, String> e : props.entrySet()) {
            string16(e.getKey());
            bytes16(e.getValue().getBytes(StandardCharsets.UTF_8));
        }
        return this;
    }

    byte[] toBytes() {
        return out.toByteArray();
    }
}
