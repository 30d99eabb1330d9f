/*
 * Decodes a consume-confirm packet body into public fields and prints them for logging. parseBody
 * reads the fields strictly in wire order, and any exception stops decoding and is logged, leaving
 * the later fields at their defaults.
 */
package com.yy.a.velrilor.giftsrv.packets;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class ConsumeConfirmResponse extends ParsedPacket {

	public int result;
	public String seq;
	public long senderUid;
	public String senderYY;
	public String senderName;
	public long receiverUid;
	public String receiverYY;
	public String receiverName;
	public byte businessType;
	public int giftId;
	public int count;
	public int buyCount;
	public byte buyType;
	public double buyAmount;
	public byte version5;
	public String expand;


	@Override
	public String toString() {
		return "PCS_ConsumeConfirmMessage{" +
				"result=" + result +
				",seq=" + seq +
				",senderUid=" + senderUid +
				",senderYY=" + senderYY +
				",senderName=" + senderName +
				",receiverUid=" + receiverUid +
				",receiverYY=" + receiverYY +
				",receiverName=" + receiverName +
				",businessType=" + businessType +
				",giftId=" + giftId +
				",count=" + count +
				",buyCount=" + buyCount +
				",buyType=" + buyType +
				",buyAmount=" + buyAmount +
				",version=" + version5 +
				",expand=" + expand +
				"}";
	}

	@Override
	public void parseBody() {
		try {
			result = readInt();
			seq = readString();
			senderUid = readUnsignedInt();
			senderYY = readString();
			senderName = readString();
			receiverUid = readUnsignedInt();
			receiverYY = readString();
			receiverName = readString();
			businessType = readByte();
			giftId = readInt();
			count = readInt();
			buyCount = readInt();
			buyType = readByte();
			buyAmount = readInt();
			version5 = readByte();
			expand = readString();
		} catch (Exception e) {
            Logger.warn(this, e);
		}
	}
}
