/*
 * Outgoing packet of type 31 with an 8-byte body holding two uids as 32-bit ints.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class UidPairRequest extends PacketWithBody {
    public long uid;       // uint32
    public long targetUid; // uint32

    public UidPairRequest(long uid, long targetUid) {
        this.uid = uid;
        this.targetUid = targetUid;
    }

    @Override
    public void writeBody() {
        // The cast keeps the low 32 bits, so a uint32 such as 4294967295 is written as the int -1
        // with the same bit pattern.
        writeInt((int) uid);
        writeInt((int) targetUid);
    }

    @Override
    public int getType() {
        return 31;
    }

    @Override
    public int getBodySize() {
        return 8;
    }
}
