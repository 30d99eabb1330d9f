/*
 * Parses a gift broadcast: the sender and anchor uids, gift id and count, both nicknames, lightLv,
 * priId, the combo count and a JSON string, read in that sequence. A failed read is logged and
 * leaves the later fields at their defaults, and toString prints every field.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class GiftBroadCastRes extends ParsedPacket {

    public long senderUid;//赠送者UID
    public long anchorUid;//主播UID
    public String giftId;//礼物ID
    public long giftNum;//礼物个数
    public String senderNick;//赠送者昵称
    public String anchorNick;//主播昵称
    public long lightLv;
    public String priId;
    public long comboCount;//连击数
    public String jsonData;


    @Override
    public void parseBody() {
        // Longs and strings alternate irregularly here, so the order must mirror the sender's
        // encoding field for field; a misplaced read shifts every later field.
        try {
            senderUid = readLong();
            anchorUid = readLong();
            giftId = readString();
            giftNum = readLong();
            senderNick = readString();
            anchorNick = readString();
            lightLv = readLong();
            priId = readString();
            comboCount = readLong();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 0x108803;
    }

    @Override
    public String toString() {
        return "PCS_GiftBroadCastRes{" +
                "senderUid=" + senderUid +
                ", anchorUid=" + anchorUid +
                ", giftId='" + giftId + '\'' +
                ", giftNum=" + giftNum +
                ", senderNick='" + senderNick + '\'' +
                ", anchorNick='" + anchorNick + '\'' +
                ", lightLv=" + lightLv +
                ", priId='" + priId + '\'' +
                ", comboCount=" + comboCount +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }
}
