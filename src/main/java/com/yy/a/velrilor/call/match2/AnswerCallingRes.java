/*
 * Parses the reply to an answer-call request into status, message and the three talk identifiers,
 * each with a fallback when its key is absent.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.Decodable;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class AnswerCallingRes implements Decodable {

    public int ret;
    public String retMsg;
    public long talkId;
    public long talkUid;
    public long talkRecUid;

    @Override
    public void decode(String content) {
        try {
            // Malformed content throws here, so every field keeps its previous value and only a
            // log entry records the failure.
            JSONObject json = new JSONObject(content);
            ret = json.optInt("ret", -1);
            retMsg = json.optString("ret_msg", "");
            talkId = json.optLong("talk_id", 0);
            talkUid = json.optLong("talk_uid", 0);
            talkRecUid = json.optLong("talk_rec_uid", 0);
        } catch (JSONException e) {
            Logger.error("PCS_AnswerCallingRes", "parseJsonInfo error.", e);
        }
    }

}
