/*
 * Writes command 1008 and then the payload string, sized like the other gift requests.
 */
package com.yy.a.velrilor.giftsrv.packets;

public class GiftListRequest extends GiftPacket {

	private String payload;

	@Override
	public int payloadLength() {
		return payload.getBytes().length + 6;
	}

	@Override
	public void writeBody2() {
		writeShort((short) 1008);
		writeLongString(payload);
	}

}
