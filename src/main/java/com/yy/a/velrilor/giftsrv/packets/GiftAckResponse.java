/*
 * Decodes a short acknowledgement packet: result, version, sender and answered command, then a
 * long-string message. It logs and stops at the first read error.
 */
package com.yy.a.velrilor.giftsrv.packets;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class GiftAckResponse extends ParsedPacket {

	/**
	 * The constructor hands the raw payload to ParsedPacket, and parseBody then reads it.
	 */
	public GiftAckResponse(byte[] payloadData) {
		super(payloadData);
	}

	public int result;
	public short version6;
	public int senderUid;
	/**
	 * The command answered: the request's command plus 1000 (2010 for 1010, for example).
	 */
	public int cmd;
	public String message;

	@Override
	public void parseBody() {
		try {
			result = readUnsignedShort();
			version6 = readUnsignedByte();
			senderUid = readUnsignedShort();
			cmd = readUnsignedShort();
			message = readLongString();
		} catch (Exception e) {
            Logger.warn(this, e);
		}
	}

	@Override
	public int getType() {
		return -254742173;
	}

}
