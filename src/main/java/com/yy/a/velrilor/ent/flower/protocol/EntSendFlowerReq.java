package com.yy.a.velrilor.ent.flower.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntPacketWithBody;

public class EntSendFlowerReq extends EntPacketWithBody {

    private EntSendFlowerBody body;

    public EntSendFlowerReq(long sid) {
        // body stays null until setParams runs. getBodySize and writeBody need it, so
        // setParams must come first.
        super(3111, 3, sid);
    }

    public void setParams(long toUid, String toNickname, String fromNickname) {
        // sourceType is always 1.
        body = new EntSendFlowerBody(1, toUid, toNickname, fromNickname);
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
