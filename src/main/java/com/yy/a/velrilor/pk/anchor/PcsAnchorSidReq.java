/*
 * Builds an outgoing packet of type 276 whose body is the single sid value.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

/**
 * 主播位置申请
 * URI = 276
 */
public class PcsAnchorSidReq extends PacketWithBody {
    public long sid;

    public PcsAnchorSidReq(long sid) {
        this.sid = sid;
    }

    @Override
    public void writeBody() {
        // The cast keeps only the low 32 bits, so a sid up to 4294967295 keeps its bit pattern on
        // the wire.
        writeInt((int) sid);
    }

    @Override
    public int getType() {
        return 276;
    }

    @Override
    public int getBodySize() {
        return 8;
    }
}
