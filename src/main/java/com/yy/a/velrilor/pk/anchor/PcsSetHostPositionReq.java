/*
 * Builds an outgoing packet of type 59 carrying sid, ssid and hostUid, the same layout that
 * PcsHostPositionBro reads.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class PcsSetHostPositionReq extends PacketWithBody {

    public long sid;
    public long ssid;
    public long hostUid;

    public PcsSetHostPositionReq(long sid, long ssid, long hostUid) {
        this.sid = sid;
        this.ssid = ssid;
        this.hostUid = hostUid;
    }

    @Override
    public void writeBody() {
        writeInt((int) sid);
        writeInt((int) ssid);
        writeInt((int) hostUid);
    }

    @Override
    public int getType() {
        return 59;
    }

    @Override
    public int getBodySize() {
        // Three four-byte ints give 12; each cast keeps only a value's low 32 bits.
        return 12;
    }
}
