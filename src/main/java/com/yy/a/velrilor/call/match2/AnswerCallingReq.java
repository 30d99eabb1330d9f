/*
 * Carries the answer to an incoming call as command 57: the constructor stores the call type and
 * the talk and session identifiers, and encodeToString copies them into the caller's JSON object
 * and returns its text.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class AnswerCallingReq extends JsonCommand {

    private int type;

    private long talkId;
    private long talkUid;
    private long talkRecUid;
    private long sid;

    public AnswerCallingReq(int type, long talkId, long talkUid, long talkRecUid, long sid) {
        this.type = type;
        this.talkId = talkId;
        this.talkUid = talkUid;
        this.talkRecUid = talkRecUid;
        this.sid = sid;
    }

    @Override
    public int getCommandId() {
        return 57;
    }

    @Override
    public String encodeToString(JSONObject json) {
        try {
            json.put("type", type);
            json.put("talk_id", talkId);
            json.put("talk_uid", talkUid);
            json.put("talk_rec_uid", talkRecUid);
            json.put("sid", sid);

        } catch (JSONException e) {
            Logger.error("PCS_AnswerCallingReq", "constructJsonInfo error.", e);
        }
        return json.toString();
    }
}
