/*
 * Builds a send-gift JSON payload once, in the constructor, and writes it after a command short.
 * One flag picks command 1009 or 1007; the constructor stores it before building, so the JSON cmd
 * and the written short agree.
 */
package com.yy.a.velrilor.giftsrv.packets;

import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftRequest extends GiftPacket {

	private String payload;

	/**
	 * Defaults to true but is always overwritten by the only constructor.
	 */
	private boolean useAltCmd = true;

	public SendGiftRequest(String paygateOrderId, String senderIMID, String senderNickname,
						   String receiverNickname, long receiverId, long senderId, int propId, int count,
						   String expand, long sid, long ssid, boolean useAltCmd, int usageChannel) {
		this.useAltCmd = useAltCmd;
		buildPayload(paygateOrderId, senderIMID, senderNickname, receiverNickname, receiverId,
				senderId, propId, count, expand, sid, ssid, useAltCmd, usageChannel);
	}

	private void buildPayload(String paygateOrderId, String senderIMID, String senderNickname,
							  String receiverNickname, long receiverId, long senderId, int propId, int count,
							  String expand, long sid, long ssid, boolean waitForResult, int usageChannel) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("sid", sid);
			jsonObj.put("ssid", ssid);
			jsonObj.put("propsId", propId);
			jsonObj.put("count", count);
			jsonObj.put("senderuid", senderId);
			jsonObj.put("senderimid", "0");
			jsonObj.put("sendernickname", senderNickname);
			jsonObj.put("recveruid", receiverId);
			jsonObj.put("recverimid", "0");
			jsonObj.put("recvernickname", receiverNickname);
			jsonObj.put("expand", expand);
			jsonObj.put("usedChannel", usageChannel);

			// An empty order id leaves payGateOrderId out of the JSON entirely.
			if (paygateOrderId.length() > 0) {
				jsonObj.put("payGateOrderId", paygateOrderId);
			}
			// waitForResult receives useAltCmd from the constructor: true gives 1009 and false
			// gives 1007.
			jsonObj.put("cmd", waitForResult ? 1009 : 1007);
			jsonObj.put("uid", senderId);
			jsonObj.put("appId", 14);
			jsonObj.put("seq", 0);
			jsonObj.put("version", 1);

			payload = jsonObj.toString();
		} catch (JSONException e) {
			Logger.warn(this, e);
		}
	}


	@Override
	public int payloadLength() {
		return payload.getBytes().length + 6;
	}

	@Override
	public void writeBody2() {
		// Reads the stored flag, so it must stay equal to the one given to buildPayload.
		writeShort((short) (useAltCmd ? 1009 : 1007));
		writeLongString(payload);
	}
}
