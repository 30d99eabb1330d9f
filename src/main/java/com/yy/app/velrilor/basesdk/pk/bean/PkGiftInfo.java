package com.yy.app.velrilor.basesdk.pk.bean;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK 中的礼物消息
 *
 */

public class PkGiftInfo {
    public GiftInfo gift;        // Gift info
    public long nobleId; // Sender noble id
    public long uid;          // Gift sender UID
    public String fromName = "";   // Gift sender nickname
    public long toUid;        // Gift receiver UID
    public String toName = "";     // Gift receiver nickname
    public String jsonInfo = "";   // JSON information
    public int clientType = -1;
    public int grade;
    public long num;          // Number of gifts
    public long sid;

    @Override
    public String toString() {
        // Requires gift to be non-null, since getGiftId and getName are called on it.
        return String.format(Locale.ENGLISH, "PkGiftMessage [fromUid: %d, fromName: %s, " +
                        "toName: %s, num: %d, giftId: %d, giftName: %s" +
                        ", grade: %d]",
                uid, fromName, toName, num, gift.getGiftId(),
                gift.getName(), grade);
    }

    public void parseInfo() {
        // An empty payload sets clientType to 0 and still reaches the parser, which rejects empty
        // text and lands in the catch.
        if (jsonInfo.length() == 0) {
            clientType = 0;
        }
        try {
            JSONObject obj = new JSONObject(jsonInfo);
            // optInt gives 0 when clienttype is missing. nobleId changes only when pkinfo.sender
            // exists and otherwise keeps its prior value.
            clientType = obj.optInt("clienttype");
            JSONObject pkInfo = obj.optJSONObject("pkinfo");
            if (pkInfo != null) {
                JSONObject sender = pkInfo.optJSONObject("sender");
                if (sender != null) {
                    nobleId = sender.optLong("nobleId");
                }
            }
        } catch (JSONException e) {
            clientType = 0;
        }
    }
}
