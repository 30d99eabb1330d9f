package com.im.network.data.model;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;

/**
 * Opaque bytes carried in a packet, behind a 32-bit length.
 */
public class Payload extends Marshallable {
    public byte[] data = new byte[0];

    @Override
    public void setBuffer(ByteBuffer buffer) {
        super.setBuffer(buffer);
        pushIntBytes(data);
    }

    @Override
    public void load(ByteBuffer buffer) {
        super.load(buffer);
        data = popIntBytes();
    }
}
