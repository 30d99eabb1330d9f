/*
 * Flower info request with major type 3111 and minor type 1 for the given sid; its size and
 * payload come from an EntFlowerInfoBody.
 */
package com.yy.a.velrilor.ent.flower.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntPacketWithBody;

public class EntFlowerInfoReq extends EntPacketWithBody {

    private EntFlowerInfoBody body = new EntFlowerInfoBody();

    public EntFlowerInfoReq(long sid) {
        super(3111, 1, sid);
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
