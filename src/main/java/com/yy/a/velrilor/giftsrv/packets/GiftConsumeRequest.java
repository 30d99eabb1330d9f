/*
 * Builds a JSON consume request for a channel and sender once, in the constructor, and writes it
 * after the command short 1001 in the gift packet body.
 */
package com.yy.a.velrilor.giftsrv.packets;

import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftConsumeRequest extends GiftPacket {

	String payload;


	public GiftConsumeRequest(long sid, long ssid, long senderId) {
		buildPayload(sid, ssid, senderId);
	}

	private void buildPayload(long sid, long ssid, long senderId) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("sid", sid);
			jsonObj.put("ssid", ssid);

			// The 1001 here and the one in writeBody2 are kept equal.
			jsonObj.put("cmd", 1001);
			jsonObj.put("uid", senderId);
			jsonObj.put("appId", 14);
			jsonObj.put("seq", 0);
			jsonObj.put("version", 1);

			payload = jsonObj.toString();
		} catch (JSONException e) {
            Logger.error(this, e.getMessage());
		}
	}


	@Override
	public int payloadLength() {
		return payload.getBytes().length + 6;
	}

	@Override
	public void writeBody2() {
		writeShort((short) 1001);
		writeLongString(payload);
	}
}
