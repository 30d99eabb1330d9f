package com.bratevik.base;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Keeps a few returned buffers for reuse; release() drops them all.
 */
public class SdkServiceImpl implements SdkService {
    private static final int MAX_POOLED = 8;
    private final ArrayDeque<ByteBuffer> mPool = new ArrayDeque<>();

    @Override
    public synchronized ByteBuffer acquire(int capacity) {
        for (ByteBuffer buffer : mPool) {
            if (buffer.capacity() >= capacity) {
                mPool.remove(buffer);
                buffer.clear();
                return buffer;
            }
        }
        return ByteBuffer.allocate(capacity);
    }

    @Override
    public synchronized void recycle(ByteBuffer buffer) {
        if (buffer != null && mPool.size() < MAX_POOLED) {
            mPool.add(buffer);
        }
    }

    @Override
    public synchronized void release() {
        mPool.clear();
    }
}
