package com.yy.a.velrilor.pk.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Push of the PK anchors (uri 93): the uids of up to three anchors, unsigned 32-bit each; 0 marks
 * an empty place.
 */
public class PcsPkInfoPushBro extends ParsedPacket {

    public long anchor1Uid;
    public long anchor2Uid;
    public long anchor3Uid;

    @Override
    public void parseBody() {
        try {
            anchor1Uid = readUnsignedInt();
            anchor2Uid = readUnsignedInt();
            anchor3Uid = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 93;
    }

    @Override
    public String toString() {
        return "PCS_PkInfoPushBro{" +
                "anchor1Uid=" + anchor1Uid +
                ", anchor2Uid=" + anchor2Uid +
                ", anchor3Uid=" + anchor3Uid +
                '}';
    }
}
