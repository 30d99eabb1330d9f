/*
 * Base for outgoing gift packets: writeBody emits a format byte and the short 115, then the
 * subclass body, and getBodySize adds those 3 bytes to payloadLength.
 */
package com.yy.a.velrilor.giftsrv.packets;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public abstract class GiftPacket extends PacketWithBody {
	private static final int GIFT_MARKER = -253693597;
	private static final byte PAYLOAD_FORMAT = 0x1;

	public abstract int payloadLength();

	@Override
	public int getBodySize() {
		// format byte and short marker precede the payload
		return payloadLength() + 3;
	}

	@Override
	public int getType() {
		return GIFT_MARKER;
	}

	@Override
	public void writeBody() {
		buffer.put(PAYLOAD_FORMAT);
		buffer.putShort((short) 115);
		writeBody2();
	}

	abstract public void writeBody2();

}
