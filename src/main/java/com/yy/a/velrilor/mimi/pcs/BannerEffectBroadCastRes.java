/*
 * Decodes a banner broadcast from the payload passed to its constructor. The order is five longs,
 * three strings, the gift count, three more strings, an int type and a JSON string. A failed read
 * is logged and leaves the later fields at 0 or null, and toString lists every field for logging.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * PCS_BannerEffectBroadCastRes
 */
public class BannerEffectBroadCastRes extends ParsedPacket {

    public long sid; //频道号
    public long ssid;//子频道
    public long asid;
    public long senderUid;//赠送者UID
    public long anchorUid;//主播UID
    public String senderNick;//赠送者昵称
    public String anchorNick;//主播昵称
    public String giftId;//礼物ID
    public long giftNum;//礼物个数
    public String tips;
    public String clickUrl;
    public String imgUrl;
    public int type;
    public String jsonData; //附加字段(json)

    public BannerEffectBroadCastRes(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            // The reads must follow the sender's layout exactly. Swapping two reads of the same
            // width would swap their values silently instead of failing, and any misplaced read
            // shifts every field after it.
            sid = readLong();
            ssid = readLong();
            asid = readLong();
            senderUid = readLong();
            anchorUid = readLong();
            senderNick = readString();
            anchorNick = readString();
            giftId = readString();
            giftNum = readLong();
            tips = readString();
            clickUrl = readString();
            imgUrl = readString();
            // type is read as a 4-byte int, unlike the 8-byte long reads around it.
            type = readInt();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_BannerEffectBroadCastRes{" +
                "sid=" + sid +
                ", ssid=" + ssid +
                ", asid=" + asid +
                ", senderUid=" + senderUid +
                ", anchroUid=" + anchorUid +
                ", senderNick='" + senderNick + '\'' +
                ", anchorNick='" + anchorNick + '\'' +
                ", giftId='" + giftId + '\'' +
                ", giftNum=" + giftNum +
                ", tips='" + tips + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", type=" + type +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return 0x108503;
    }
}
