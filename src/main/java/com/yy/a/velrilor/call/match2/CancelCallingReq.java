/*
 * Encodes a cancel-call request, command 60, from the talk id and both user ids given to the
 * constructor.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class CancelCallingReq extends JsonCommand {

    private long talkId;
    private long talkUid;
    private long talkRecUid;

    public CancelCallingReq(long talkId, long talkUid, long talkRecUid) {
        this.talkId = talkId;
        this.talkUid = talkUid;
        this.talkRecUid = talkRecUid;
    }

    @Override
    public int getCommandId() {
        return 60;
    }

    @Override
    public String encodeToString(JSONObject json) {
        try {
            json.put("talk_id", talkId);
            json.put("talk_uid", talkUid);
            json.put("talk_rec_uid", talkRecUid);

        } catch (JSONException e) {
            Logger.error("PCS_CancelCallingReq", "constructJsonInfo error.", e);
        }
        return json.toString();
    }
}
