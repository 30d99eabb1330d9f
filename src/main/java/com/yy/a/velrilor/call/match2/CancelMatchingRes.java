/*
 * Reads only a status code and message from the cancel-matching reply; ret becomes -1 and ret_msg
 * empty when missing, and malformed JSON is logged without touching either field.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.Decodable;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class CancelMatchingRes implements Decodable {

    public int ret;
    public String retMsg;

    @Override
    public void decode(String content) {
        try {
            JSONObject json = new JSONObject(content);
            ret = json.optInt("ret", -1);
            retMsg = json.optString("ret_msg", "");

        } catch (JSONException e) {
            Logger.error("PCS_CancelMatchingRes", "parseJsonInfo error.", e);
        }
    }
}
