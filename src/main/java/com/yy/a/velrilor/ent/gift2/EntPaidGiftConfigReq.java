/*
 * Paid-gift list request: the fixed six-byte EntPaidGiftConfigReqBody is sized and serialized as
 * this packet's body, with 3100 and 1 passed to the base.
 */
package com.yy.a.velrilor.ent.gift2;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntPacketWithBody;

/**
 * 礼物列表请求Req
 *
 */
public class EntPaidGiftConfigReq extends EntPacketWithBody {

    private EntPaidGiftConfigReqBody body = new EntPaidGiftConfigReqBody();

    public EntPaidGiftConfigReq(long sid) {
        super(3100, 1, sid);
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
