/*
 * Free-gift configuration request built with 3100 and 15: its body is a FreeGiftReqBody created
 * with the request, and its size and bytes are delegated to that body.
 */
package com.yy.a.velrilor.ent.gift2;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntPacketWithBody;

/**
 * 礼物配置信息
 *
 */
    public class FreeGiftReq extends EntPacketWithBody {
        private FreeGiftReqBody mBody = new FreeGiftReqBody();
        public FreeGiftReq(long sid) {
            super(3100, 15, sid);
        }

        @Override
        public int getBodySize() {
            return mBody.getBodySize();
        }

        @Override
        public void writeBody() {
            writeBytes(mBody.toBytes());
        }
    }
