/*
 * Decodes the reply to an accept-match request from a JSON string into public fields. It reads the
 * status and message, then two optional StarInfo objects that are each passed to processNick, then
 * the talk ids, timing values, sid, ssid and passport. All of this happens in decode, inside one
 * catch that logs any failure. Fields not reached before a failure keep their earlier values,
 * which are Java defaults on a fresh instance.
 */
package com.yy.a.velrilor.call.match2;

import com.google.gson.reflect.TypeToken;
import com.yy.a.velrilor.basesdk.call.bean.StarInfo;
import com.yy.a.velrilor.basesdk.service.protocol.Decodable;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONObject;

public class AcceptMatchRes implements Decodable {

    public int ret;
    public String retMsg;
    public long talkId;
    public long talkUid;
    public long talkRecUid;
    public long rejectUid;
    public long totalSeconds;
    public long remainSeconds;
    public long sid;
    public long ssid;
    public String passport;
    public StarInfo userStar;
    public StarInfo recUidStar;
    public int matchingDegree;

    @Override
    public void decode(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // ret falls back to -1 when it is missing or not numeric, so an absent status reads
            // differently from a 0 sent by the server.
            ret = json.optInt("ret", -1);
            retMsg = json.optString("ret_msg", "");
            // One Gson type token is reused for both star objects.
            TypeToken<StarInfo> type = new TypeToken<StarInfo>() {
            };

            String tempUserStar = json.optString("user_star");
            // A missing or empty user_star leaves userStar as it was, which is null on a fresh
            // instance; processNick runs only when an object is present.
            if (!CollectionUtils.isEmpty((CharSequence) tempUserStar)) {
                userStar = JsonUtils.fromJson(tempUserStar, type);
            }
            if (userStar != null) {
                userStar.processNick();
            }

            String tempRecUidStar = json.optString("rec_uid_star");
            if (!CollectionUtils.isEmpty((CharSequence) tempRecUidStar)) {
                recUidStar = JsonUtils.fromJson(tempRecUidStar, type);
            }
            if (recUidStar != null) {
                recUidStar.processNick();
            }

            // These are read after the star objects, so an exception while parsing either star
            // skips them and they keep their prior values.
            talkId = json.optLong("talk_id", 0);
            talkUid = json.optLong("talk_uid", 0);
            talkRecUid = json.optLong("talk_rec_uid", 0);
            rejectUid = json.optLong("reject_uid", 0);
            totalSeconds = json.optLong("total_seconds", 0);
            remainSeconds = json.optLong("remain_seconds", 0);
            sid = json.optLong("sid", 0);
            ssid = json.optLong("ssid", 0);
            passport = json.optString("passport", "");
            // matching_degree falls back to 88, not 0, when absent.
            matchingDegree = json.optInt("matching_degree", 88);
        } catch (Exception e) {
            Logger.error("PCS_StartCallMatchRes", "parseJsonInfo error.", e);
        }
    }

    @Override
    public String toString() {
        return "PCS_AcceptMatchRes{" +
                "ret=" + ret +
                ", retMsg='" + retMsg + '\'' +
                ", talkId=" + talkId +
                ", talkUid=" + talkUid +
                ", talkRecUid=" + talkRecUid +
                ", rejectUid=" + rejectUid +
                ", totalSeconds=" + totalSeconds +
                ", remainSeconds=" + remainSeconds +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", passport='" + passport + '\'' +
                '}';
    }

}
