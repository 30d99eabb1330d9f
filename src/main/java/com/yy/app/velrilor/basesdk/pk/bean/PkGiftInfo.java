/*
 * A gift event in a PK: the gift, sender and receiver uids and names, count, currency amount, sid,
 * and a JSON expand string. init() parses expand to fill clientType and nobleId, so it must run
 * after expand is assigned. Until then the string fields are empty and clientType is -1.
 */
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
    public long senderUid;    // Gift sender UID
    public String senderName = "";   // Gift sender nickname
    public long targetUid;    // Gift receiver UID
    public String targetName = "";   // Gift receiver nickname
    public String expand = "";     // JSON information
    public int clientType = -1;
    public int grade;
    public long giftCount;    // Number of gifts
    public long currencyAmount;
    public long sid;

    @Override
    public String toString() {
        // Reads gift.getGiftId() and gift.getName(), so gift has to be set before this is called.
        return String.format(Locale.ENGLISH, "PkGiftMessage [fromUid: %d, fromName: %s, " +
                        "toName: %s, num: %d, giftId: %d, giftName: %s" +
                        ", grade: %d]",
                senderUid, senderName, targetName, giftCount, gift.getGiftId(),
                gift.getName(), grade);
    }

    /**
     * Empty or malformed expand ends in the catch with clientType 0. Valid JSON sets clientType
     * from clienttype, or 0 when that key is absent. It copies pkinfo.sender.nobleId only when
     * both objects exist, so {"clienttype":2} gives 2 and leaves nobleId as it was.
     */
    public void init() {
        if (expand.length() == 0) {
            clientType = 0;
        }
        try {
            JSONObject obj = new JSONObject(expand);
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
