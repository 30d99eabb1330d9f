package com.bratevik.base;

import java.nio.ByteBuffer;

/**
 * The shared pack service: hands out marshalling buffers and takes them back.
 */
public interface SdkService {
    ByteBuffer acquire(int capacity);

    void recycle(ByteBuffer buffer);

    void release();
}
