/*
 * Decodes a heartbeat reply during a call into status, message, talk id, talk time and both user
 * ids, the same fields the cancel-call reply carries.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.Decodable;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class TalkingHeartBeatRes implements Decodable {

    public int ret;
    public String retMsg;

    public long talkId;
    public long talkTime;
    public long talkUid;
    public long talkRecUid;

    @Override
    public void decode(String content) {
        try {
            // Malformed content throws before any field is set, so all fields keep their earlier
            // values and only a log line records the failure.
            JSONObject json = new JSONObject(content);
            // ret defaults to -1 and ret_msg to empty, while the talk fields below default to 0.
            ret = json.optInt("ret", -1);
            retMsg = json.optString("ret_msg", "");

            talkId = json.optLong("talk_id", 0);
            talkTime = json.optLong("talk_time", 0);

            talkUid = json.optLong("talk_uid", 0);
            talkRecUid = json.optLong("talk_rec_uid", 0);

        } catch (JSONException e) {
            Logger.error("PCS_TalkingHeartBeatRes", "parseJsonInfo error.", e);
        }
    }

    @Override
    public String toString() {
        return "PCS_TalkingHeartBeatRes{" +
                "ret=" + ret +
                ", retMsg='" + retMsg + '\'' +
                ", talkId=" + talkId +
                ", talkTime=" + talkTime +
                ", talkUid=" + talkUid +
                ", talkRecUid=" + talkRecUid +
                '}';
    }
}
