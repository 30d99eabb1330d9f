/*
 * Decodes a gift-send result from the given payload: five unsigned values in the order resCode,
 * actId, sendUid, recvUid, giftType. A read failure is logged and leaves the later fields at 0.
 * toString prints giftType under the label "type".
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class SendActGiftRes extends ParsedPacket {

    public long resCode;
    public long actId;
    public long sendUid;
    public long recvUid;
    public long giftType;

    public SendActGiftRes(byte[] payload){
        super(payload);
    }

    @Override
    public void parseBody() {
        try{
            resCode =readUnsignedInt();
            actId =readUnsignedInt();
            sendUid =readUnsignedInt();
            recvUid =readUnsignedInt();
            giftType =readUnsignedInt();
        }catch (Exception e){
            Logger.error(this, e);
        }

    }

    @Override
    public String toString() {
        return "PCS_SendActGiftRes:{resCode: +" + resCode + ",actId:" + actId + ",sendUid:" +sendUid + ",recvUid:" + recvUid + ",type:" + giftType + "}";
    }
}
