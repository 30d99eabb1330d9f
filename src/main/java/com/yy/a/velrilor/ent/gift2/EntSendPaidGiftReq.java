/*
 * Send-gift request wrapper built with 3100 and 3: setGiftInfo creates the EntSendPaidGiftReqBody,
 * the other setters add entries to its extras map, and getBodySize and writeBody delegate to it.
 */
package com.yy.a.velrilor.ent.gift2;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntPacketWithBody;

public class EntSendPaidGiftReq extends EntPacketWithBody {

    private EntSendPaidGiftReqBody body;

    public EntSendPaidGiftReq(long sid) {
        super(3100, 3, sid);
    }

    public void setGiftInfo(int giftType, int giftCount,
               long sendUid, long recvUid,
               long roomId, String recvName) {
        // Must be called before any other setter, getBodySize or writeBody, because they all
        // dereference body. Calling it again replaces the body and drops extras set earlier.
        body = new EntSendPaidGiftReqBody();
        body.giftType = giftType;
        body.giftCount = giftCount;
        body.sendUid = sendUid;
        body.recvUid = recvUid;
        body.roomId = roomId;
        body.recvName = recvName;
    }

    public void setPrice(int price) {
        body.setPrice(price);
    }

    public void addPlatform() {
        body.setBigGift();
    }

    public void setMac(String mac) {
        body.setMac(mac);
    }

    public void setImei(String imei) {
        body.setImei(imei);
    }

    @Override
    public int getBodySize() {
        return body.getBodySize();
    }

    @Override
    public void writeBody() {
        writeBytes(body.toBytes());
    }
}
