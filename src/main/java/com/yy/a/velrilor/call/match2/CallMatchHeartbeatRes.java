/*
 * Decodes a heartbeat reply into a status code and message; toString renders both as text.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.Decodable;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class CallMatchHeartbeatRes implements Decodable {

    public int ret;
    public String retMsg;

    @Override
    public void decode(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // A missing or non-numeric ret becomes -1 and a missing ret_msg becomes empty;
            // malformed JSON is caught and logged, leaving both fields unchanged.
            ret = json.optInt("ret", -1);
            retMsg = json.optString("ret_msg", "");
        } catch (Exception e) {
            Logger.error("PCS_CallMatchHeartbeatRes", "parseJsonInfo error.", e);
        }
    }

    @Override
    public String toString() {
        return "PCS_CallMatchHeartbeatRes{" +
                "ret=" + ret +
                ", retMsg='" + retMsg + '\'' +
                '}';
    }

}
