/*
 * Encodes command 51 from the talk id and two user ids fixed at construction.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * 通话心跳包
 */
public class TalkingHeartBeatReq extends JsonCommand {

    private long talkId;
    private long uid;
    private long recUid;

    public TalkingHeartBeatReq(long talkId, long uid, long recUid) {
        this.talkId = talkId;
        this.uid = uid;
        this.recUid = recUid;
    }

    @Override
    public int getCommandId() {
        return 51;
    }

    @Override
    public String encodeToString(JSONObject json) {
        try {
            json.put("talk_id", talkId);
            json.put("uid", uid);
            json.put("rec_uid", recUid);

        } catch (JSONException e) {
            Logger.error("PCS_TalkingHeartBeatReq", "constructJsonInfo error.", e);
        }
        return json.toString();
    }
}
