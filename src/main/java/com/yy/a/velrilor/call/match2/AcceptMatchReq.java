/*
 * Builds the accept-match request as command 55: the constructor fixes four values and
 * encodeToString writes them into the supplied JSON object under snake_case keys, then returns
 * that object's text.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class AcceptMatchReq extends JsonCommand {

    public long matchId;
    public long uid;
    public long recUid;
    public int type;

    public AcceptMatchReq(long matchId, long uid, long recUid, int type) {
        this.matchId = matchId;
        this.uid = uid;
        this.recUid = recUid;
        this.type = type;
    }

    @Override
    public int getCommandId() {
        return 55;
    }

    @Override
    public String encodeToString(JSONObject json) {
        try {
            json.put("match_id", matchId);
            json.put("uid", uid);
            json.put("rec_uid", recUid);
            json.put("type", type);
        } catch (Exception e) {
            Logger.error("PCS_AcceptMatchReq", "constructJsonInfo error.", e);
        }
        return json.toString();
    }
}
