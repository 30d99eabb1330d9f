package com.bratevik.base;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base of every event the signal SDK hands to its watchers. unmarshall wraps the event's bytes and
 * the pop methods read them in the order they were pushed (little endian; byte arrays and strings
 * behind a 16-bit length, the *32 forms behind a 32-bit one), the same layout ProtoRequest writes.
 */
public class ProtoEvent {
    private ByteBuffer mBuffer = ByteBuffer.allocate(0);

    public int getModuleType() {
        return 0;
    }

    public int getEventType() {
        return 0;
    }

    public int getModType() {
        return getModuleType();
    }

    public int getType() {
        return getModuleType();
    }

    public int getEventId() {
        return getEventType();
    }

    /**
     * The id that MessageHandler bindings name for this event; the event type unless a subclass
     * says otherwise.
     */
    public int getMessageId() {
        return getEventType();
    }

    public void unmarshall(byte[] data) {
        mBuffer = ByteBuffer.wrap(data == null ? new byte[0] : data);
        mBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public boolean hasRemaining() {
        return mBuffer.hasRemaining();
    }

    public byte popByte() {
        return mBuffer.get();
    }

    public boolean popBool() {
        return mBuffer.get() != 0;
    }

    public short popShort() {
        return mBuffer.getShort();
    }

    public int popInt() {
        return mBuffer.getInt();
    }

    /**
     * Reads a uint32 into a long.
     */
    public long popInt2Long() {
        return mBuffer.getInt() & 0xFFFFFFFFL;
    }

    public long popInt64() {
        return mBuffer.getLong();
    }

    public byte[] popBytes() {
        return popCount(mBuffer.getShort() & 0xFFFF);
    }

    public byte[] popBytes32() {
        return popCount(mBuffer.getInt());
    }

    private byte[] popCount(int len) {
        if (len < 0 || len > mBuffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] out = new byte[len];
        mBuffer.get(out);
        return out;
    }

    public String popString16() {
        return new String(popBytes());
    }

    public String popString16UTF8() {
        try {
            return new String(popBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public int[] popIntArray() {
        int n = mBuffer.getInt();
        if (n < 0 || n > mBuffer.remaining() / 4) {
            throw new BufferUnderflowException();
        }
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            out[i] = mBuffer.getInt();
        }
        return out;
    }

    public long[] popInt64Array() {
        int n = mBuffer.getInt();
        if (n < 0 || n > mBuffer.remaining() / 8) {
            throw new BufferUnderflowException();
        }
        long[] out = new long[n];
        for (int i = 0; i < n; i++) {
            out[i] = mBuffer.getLong();
        }
        return out;
    }

    /**
     * A uint32 count followed by that many uint32 values, each read into a long.
     */
    public long[] popUintArray() {
        int n = mBuffer.getInt();
        if (n < 0 || n > mBuffer.remaining() / 4) {
            throw new BufferUnderflowException();
        }
        long[] out = new long[n];
        for (int i = 0; i < n; i++) {
            out[i] = mBuffer.getInt() & 0xFFFFFFFFL;
        }
        return out;
    }
}
