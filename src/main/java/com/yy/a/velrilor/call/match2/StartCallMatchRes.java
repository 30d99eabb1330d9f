/*
 * Decodes the reply to a start-match request. It reads the status and message, the match id and
 * both user ids, an optional StarInfo for each user parsed with Gson and passed to processNick,
 * and then the time counters and matching degree. Everything happens in decode inside one catch
 * that logs failures, so fields after the failing step keep their prior values.
 */
package com.yy.a.velrilor.call.match2;

import com.google.gson.reflect.TypeToken;
import com.yy.a.velrilor.basesdk.call.bean.StarInfo;
import com.yy.a.velrilor.basesdk.service.protocol.Decodable;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONObject;

public class StartCallMatchRes implements Decodable {

    public int ret;
    public String retMsg;
    public long matchId;
    public long uid;
    public long recUid;
    public StarInfo userStar;
    public StarInfo recUidStar;
    public long totalSeconds;
    public long remainSeconds;
    public int matchingDegree;

    @Override
    public void decode(String content) {
        try {
            JSONObject json = new JSONObject(content);
            ret = json.optInt("ret", -1);
            retMsg = json.optString("ret_msg", "");

            // These ids default to 0 when absent; they are read before the star objects, so they
            // are kept even if star parsing fails.
            matchId = json.optLong("match_id", 0);
            uid = json.optLong("uid", 0);
            recUid = json.optLong("rec_uid", 0);

            TypeToken<StarInfo> type = new TypeToken<StarInfo>() {
            };
            String tempUserStar = json.optString("user_star");
            // An empty or missing user_star leaves userStar as it was, null on a fresh instance;
            // processNick is called only when an object is present.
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

            // Read last, so an exception while parsing either star leaves these and matchingDegree
            // unset; matching_degree falls back to 88 when absent.
            totalSeconds = json.optLong("total_seconds", 0);
            remainSeconds = json.optLong("remain_seconds", 0);
            matchingDegree = json.optInt("matching_degree", 88);
        } catch (Exception e) {
            Logger.error("PCS_StartCallMatchRes", "parseJsonInfo error.", e);
        }
    }

    @Override
    public String toString() {
        return "PCS_StartCallMatchRes{" +
                "ret=" + ret +
                ", retMsg='" + retMsg + '\'' +
                ", matchId=" + matchId +
                ", uid=" + uid +
                ", recUid=" + recUid +
                ", userStar=" + userStar +
                ", recUidStar=" + recUidStar +
                ", totalSeconds=" + totalSeconds +
                ", remainSeconds=" + remainSeconds +
                '}';
    }
}
