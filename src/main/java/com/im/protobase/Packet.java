/*
 * Puts a 10-byte header (int length at 0, int version at 4, short code at 8) in front of the
 * Marshallable data; writing starts at offset 10, toBytes fills the header, and toRawBytes leaves
 * it unfilled.
 */
package com.im.protobase;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Packet extends Marshallable {
    private int version = 0;
    private int length = 0;
    private short code = 200;

    public Packet() {
	buffer.order(ByteOrder.LITTLE_ENDIAN);
	((Buffer) buffer).position(10);
    }

    // writes the 10-byte header (length, version, code) before returning the bytes
    @Override
	public byte[] toBytes() {
	// The length counts the header too: an 8-byte body ends at position 18, so 18 is stored.
	length = buffer.position();
	buffer.putInt(0, length);
	buffer.putInt(4, version);
	buffer.putShort(8, code);
	byte[] bytes = new byte[length];
	return super.toBytes();
    }

    public byte[] toRawBytes()
    {
        return super.toBytes();
    }

    @Override
        public void setBuffer(ByteBuffer buffer)
    {
        this.buffer = buffer;
    }

    @Override
        public void load(byte[] buf)
    {
        // Arrays shorter than a header are ignored, and the current buffer is kept.
        if (buf.length < 10)
            return;

        super.load(buf);

        // After these reads the position is 10, at the start of the body.
        length = popInt();
        version = popInt();
        code = popShort();
    }

    @Override
        public void load(ByteBuffer buffer)
    {
        this.buffer = buffer;
    }
}
