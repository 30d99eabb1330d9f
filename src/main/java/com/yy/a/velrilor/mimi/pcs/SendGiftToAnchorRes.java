/*
 * Parses a gift-sending result: error code and message, sid, ssid, the receiving uid, the gift id
 * and count, an order id, an auth URL and a JSON string. A failed read is logged and leaves the
 * later fields at their defaults, and toString prints all ten fields.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class SendGiftToAnchorRes extends ParsedPacket {

    public int errNo;
    public String errMsg;
    public long sid; //频道号
    public long ssid;
    public long recUid;//主播UID
    public String giftId;//礼物ID
    public long giftNum;//礼物个数
    public String orderId;//订单号
    public String authUrl;//授权Url
    public String jsonData; //附加字段(json)

    @Override
    public void parseBody() {
        try {
            // The two error fields come first, so they are set even when a later read throws.
            errNo = readInt();
            errMsg = readString();
            sid = readLong();
            ssid = readLong();
            recUid = readLong();
            giftId = readString();
            giftNum = readLong();
            orderId = readString();
            authUrl = readString();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 0x108703;
    }

    @Override
    public String toString() {
        return "PCS_SendGiftToAnchorRes{" +
                "errNo=" + errNo +
                ", errMsg='" + errMsg + '\'' +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", recUid=" + recUid +
                ", giftId='" + giftId + '\'' +
                ", giftNum=" + giftNum +
                ", orderId='" + orderId + '\'' +
                ", authUrl='" + authUrl + '\'' +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }
}
