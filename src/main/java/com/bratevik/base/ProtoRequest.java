package com.bratevik.base;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Base of every request sent through the signal SDK. A subclass pushes its fields and calls
 * super.marshall() last, which hands back the bytes pushed so far. Values are written little
 * endian; byte arrays and strings carry a 16-bit length (the *32 forms a 32-bit one).
 */
public abstract class ProtoRequest {
    private PackBuffer mBuffer;

    public int moduleType() {
        return -1;
    }

    public int requestType() {
        return -1;
    }

    public int getModuleType() {
        return moduleType();
    }

    public int getMessageType() {
        return requestType();
    }

    public int modType() {
        return getModuleType();
    }

    public int reqType() {
        return getMessageType();
    }

    /**
     * Marshals into the given buffer, which the caller releases.
     */
    public byte[] HPmarshall(PackBuffer buffer) {
        mBuffer = buffer;
        try {
            return marshall();
        } finally {
            mBuffer = null;
        }
    }

    public byte[] marshall() {
        if (mBuffer == null) {
            return new byte[0];
        }
        byte[] out = mBuffer.toBytes();
        mBuffer = null;
        return out;
    }

    private PackBuffer buffer() {
        if (mBuffer == null) {
            mBuffer = new PackBuffer(256, null);
        }
        return mBuffer;
    }

    private ByteBuffer reserve(int size) {
        return buffer().reserve(size);
    }

    public void pushByte(byte value) {
        reserve(1).put(value);
    }

    public void pushBool(boolean value) {
        pushByte(value ? (byte) 1 : (byte) 0);
    }

    public void pushBool(Boolean value) {
        pushBool(value != null && value);
    }

    public void pushShort(int value) {
        reserve(2).putShort((short) value);
    }

    public void pushInt(int value) {
        reserve(4).putInt(value);
    }

    /**
     * Writes the low 32 bits, as the wire's uint32.
     */
    public void pushInt(long value) {
        pushInt((int) value);
    }

    public void pushInt64(long value) {
        reserve(8).putLong(value);
    }

    public void pushBytes(byte[] value) {
        int len = value == null ? 0 : value.length;
        pushShort(len);
        if (len > 0) {
            reserve(len).put(value);
        }
    }

    public void pushBytes32(byte[] value) {
        int len = value == null ? 0 : value.length;
        pushInt(len);
        if (len > 0) {
            reserve(len).put(value);
        }
    }

    /**
     * A string as UTF-8 bytes behind a 16-bit length; null is written as empty.
     */
    public void pushString16(String value) {
        pushBytes(value == null ? null : utf8(value));
    }

    public void pushIntArray(int[] values) {
        int n = values == null ? 0 : values.length;
        pushInt(n);
        for (int i = 0; i < n; i++) {
            pushInt(values[i]);
        }
    }

    /**
     * Each value as a uint32.
     */
    public void pushIntArray(long[] values) {
        int n = values == null ? 0 : values.length;
        pushInt(n);
        for (int i = 0; i < n; i++) {
            pushInt(values[i]);
        }
    }

    public void pushShortArray(short[] values) {
        int n = values == null ? 0 : values.length;
        pushInt(n);
        for (int i = 0; i < n; i++) {
            pushShort(values[i]);
        }
    }

    public void pushInt64Array(long[] values) {
        int n = values == null ? 0 : values.length;
        pushInt(n);
        for (int i = 0; i < n; i++) {
            pushInt64(values[i]);
        }
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
