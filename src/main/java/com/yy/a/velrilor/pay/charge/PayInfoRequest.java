/*
 * Builds a query JSON once at construction and sends it after a 0x3fd command short, the same
 * value as the JSON cmd field.
 */
package com.yy.a.velrilor.pay.charge;

import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoRequest extends PayBasePacket {
    String payload;

    public PayInfoRequest(long uid, int currencyType) {
        buildQueryJson(uid, currencyType);
    }

    private void buildQueryJson(long uid, int currencyType) {
        try {
            JSONObject j = new JSONObject();
            j.put("cmd", 0x3fd);
            j.put("uid", uid);
            j.put("appId", 14);
            j.put("usedChannel", 11);
            j.put("currencyType", currencyType);
            j.put("expand", "");
            payload = j.toString();
        } catch (JSONException e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getBodySize2() {
        // Must equal the bytes writeBody3 emits; the 2-byte command short is part of the 6.
        return payload.getBytes().length + 6;
    }

    @Override
    public void writeBody3() {
        writeShort((short) 0x3fd);
        writeLongString(payload);
    }
}
