/*
 * Writes a fixed body of a 2-byte Content-Length of 4 followed by a 4-byte zero, six bytes in
 * total.
 */
package com.yy.a.velrilor.ent.gift2;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntSizedPacket;

/**
 * 礼物列表请求的Body部分
 *
 */
public class EntPaidGiftConfigReqBody extends EntSizedPacket {

    @Override
    public void writeBody() {
        //Content-Length
        writeShort((short)4);
        writeInt(0);
    }

    @Override
    public int getBodySize() {
        return 6;
    }

}
