/*
 * Builds an order JSON once at construction, carrying user, channel, method, amount and charge
 * config plus a nested expand string. It sends that JSON after a 0x3fe command short. Body size
 * and writing follow the same layout as the info query, so both must change together.
 */
package com.yy.a.velrilor.pay.charge;

import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderRequest extends PayBasePacket {
    String payload;

    public PayOrderRequest(long uid, long sid, int currencyType, String payChannel, String payMethod, String amount, String chargeId, String hdid, String appFrom) {
        buildPayJson(uid, sid, currencyType, payChannel, payMethod, amount, chargeId, hdid, appFrom);
    }

    private void buildPayJson(long uid, long sid, int currencyType, String payChannel, String payMethod, String amount, String chargeId, String hdid, String appFrom) {
        try {
            JSONObject j = new JSONObject();
            j.put("cmd", 0x3fe);
            j.put("uid", uid);
            j.put("sid", sid);
            j.put("appId", 14);
            j.put("usedChannel", 11);
            j.put("currencyType", currencyType);
            j.put("payChannel", payChannel);
            j.put("payMethod", payMethod);
            j.put("amount", amount);
            j.put("chargeCurrencyConfigId", chargeId);
            // expand holds a JSON object serialized to a string, so the outer JSON carries it as
            // quoted text, e.g. {"hdid":"h","appFrom":"a"}.
            j.put("expand", buildExpand(hdid, appFrom));
            payload = j.toString();
        } catch (JSONException e) {
            Logger.error(this, e);
        }
    }

    private String buildExpand(String hdid, String appFrom) {
        JSONObject j = new JSONObject();
        try {
            j.put("hdid", hdid);
            j.put("appFrom", appFrom);
        } catch (JSONException e) {
            // A failed put is logged, and the object built so far is still returned, at worst
            // "{}".
            Logger.error(this, e);
        }
        return j.toString();
    }

    @Override
    public int getBodySize2() {
        return payload.getBytes().length + 6;
    }

    @Override
    public void writeBody3() {
        writeShort((short) 0x3fe);
        writeLongString(payload);
    }
}
