/*
 * Builds a JSON request for the gift list of a usage channel, with command 1010 and compress set
 * to 1, then writes it after the command short in the gift packet body.
 */
package com.yy.a.velrilor.giftsrv.packets;

import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PropUsageRequest extends GiftPacket {

	String payload;


	public PropUsageRequest(long bindId, int usageChannel) {
		buildPayload(bindId, usageChannel);
	}

	private void buildPayload(long bindId, int usageChannel) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("usedChannel", usageChannel);
			jsonObj.put("cmd", 1010);
			jsonObj.put("uid", bindId);
			jsonObj.put("appId", 14);
			jsonObj.put("seq", 0);
			jsonObj.put("version", 1);
			jsonObj.put("compress", 1);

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
		writeShort((short) 1010);
		writeLongString(payload);
	}

}
