/*
 * Parses incoming packet type 93 into five values read in a fixed order into public fields, which
 * toString prints for logging.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * 主播位置推送
 * URI = 93
 */
public class PcsGetAnchorPositionBro extends ParsedPacket {
    public long topSid;
    public long subSid;
    public long anchorUid1;
    public long anchorUid2;

    public long uid;

    @Override
    public void parseBody() {
        // Fields are read strictly in wire order; if a read throws, the error is logged and every
        // field after it keeps its current value, 0 on a fresh packet.
        try {
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            anchorUid1 = readUnsignedInt();
            anchorUid2 = readUnsignedInt();
            uid = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetAnchorPositionBro{" +
                "URI=93" +
                ", topSid=" + topSid +
                ", subSid=" + subSid +
                ", anchorUid1=" + anchorUid1 +
                ", anchorUid2=" + anchorUid2 +
                ", uid=" + uid +
                '}';
    }

    @Override
    public int getType() {
        return 93;
    }
}
