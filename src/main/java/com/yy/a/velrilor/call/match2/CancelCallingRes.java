/*
 * Decodes the reply to a cancel-call request into status, message, talk id, talk time and both
 * user ids, and toString renders all of them.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.Decodable;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class CancelCallingRes implements Decodable {

    public int ret;
    public String retMsg;
    public long talkId;
    public long talkTime;
    public long talkUid;
    public long talkRecUid;

    @Override
    public void decode(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // A missing status reads as -1 and a missing message as empty, so an absent status is
            // distinct from a 0 sent by the server.
            ret = json.optInt("ret", -1);
            retMsg = json.optString("ret_msg", "");

            // Absent talk fields read as 0; if the content is not valid JSON, the constructor
            // above throws, nothing here runs, and the exception is logged.
            talkId = json.optLong("talk_id", 0);
            talkTime = json.optLong("talk_time", 0);

            talkUid = json.optLong("talk_uid", 0);
            talkRecUid = json.optLong("talk_rec_uid", 0);

        } catch (JSONException e) {
            Logger.error("PCS_CancelCallingRes", "parseJsonInfo error.", e);
        }
    }

    @Override
    public String toString() {
        return "PCS_CancelCallingRes{" +
                "ret=" + ret +
                ", retMsg='" + retMsg + '\'' +
                ", talkId=" + talkId +
                ", talkTime=" + talkTime +
                ", talkUid=" + talkUid +
                ", talkRecUid=" + talkRecUid +
                '}';
    }
}
