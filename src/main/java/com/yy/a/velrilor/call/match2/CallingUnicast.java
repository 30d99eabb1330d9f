/*
 * Decodes a call notice carrying talk id, talk time, both user ids and sid; unlike the replies in
 * this package it has no status or message field.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.Decodable;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class CallingUnicast implements Decodable {

    public long talkId;// 会话id
    public long talkTime;
    public long talkUid;// 用户id
    public long talkRecUid;
    public long sid;

    @Override
    public void decode(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // The three id fields default to -1 rather than 0, so a missing key can be told apart
            // from a zero id, while talk_time and sid default to 0.
            talkId = json.optLong("talk_id", -1);
            talkTime = json.optLong("talk_time", 0);
            talkUid = json.optLong("talk_uid", -1);
            talkRecUid = json.optLong("talk_rec_uid", -1);
            sid = json.optLong("sid", 0);
        } catch (JSONException e) {
            Logger.error("PCS_CallingUnicast", "parseJsonInfo error.", e);
        }
    }

    @Override
    public String toString() {
        return "PCS_CallingUnicast{" +
                "talkId=" + talkId +
                ", talkTime=" + talkTime +
                ", talkUid=" + talkUid +
                ", talkRecUid=" + talkRecUid +
                ", sid=" + sid +
                '}';
    }
}
