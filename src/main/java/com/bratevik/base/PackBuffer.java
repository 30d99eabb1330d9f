package com.bratevik.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A growing little-endian write buffer. Its storage comes from the shared pack service when one
 * is given and goes back to it on release().
 */
public class PackBuffer {
    private final SdkService mService;
    private ByteBuffer mBuffer;

    public PackBuffer(int capacity, SdkService service) {
        mService = service;
        mBuffer = allocate(capacity);
    }

    private ByteBuffer allocate(int capacity) {
        ByteBuffer buffer = mService != null ? mService.acquire(capacity) : ByteBuffer.allocate(capacity);
        buffer.clear();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    /**
     * Makes room for size more bytes and returns the buffer positioned at the write point.
     */
    ByteBuffer reserve(int size) {
        if (mBuffer.remaining() < size) {
            int capacity = Math.max(mBuffer.capacity() * 2, mBuffer.position() + size);
            ByteBuffer bigger = allocate(capacity);
            mBuffer.flip();
            bigger.put(mBuffer);
            recycle(mBuffer);
            mBuffer = bigger;
        }
        return mBuffer;
    }

    public int size() {
        return mBuffer.position();
    }

    public byte[] toBytes() {
        byte[] out = new byte[mBuffer.position()];
        System.arraycopy(mBuffer.array(), mBuffer.arrayOffset(), out, 0, out.length);
        return out;
    }

    public void release() {
        if (mBuffer != null) {
            recycle(mBuffer);
            mBuffer = null;
        }
    }

    private void recycle(ByteBuffer buffer) {
        if (mService != null) {
            mService.recycle(buffer);
        }
    }
}
