/*
 * Parses incoming packet type 30 into topSid, subSid and three anchor uids, read in that order.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * URI = 30
 */
public class PcsGetAnchorPositionRes extends ParsedPacket {
    public long topSid;
    public long subSid;
    public long anchorUid1;
    public long anchorUid2;
    public long anchorUid3;

    @Override
    public void parseBody() {
        // Each field is an unsigned read into a long; a throw stops the sequence, is logged, and
        // leaves the remaining fields unchanged.
        try {
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            anchorUid1 = readUnsignedInt();
            anchorUid2 = readUnsignedInt();
            anchorUid3 = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetAnchorPositionRes{" +
                "URI=30" +
                ", topSid=" + topSid +
                ", subSid=" + subSid +
                ", anchorUid1=" + anchorUid1 +
                ", anchorUid2=" + anchorUid2 +
                ", anchorUid3=" + anchorUid3 +
                '}';
    }

    @Override
    public int getType() {
        // Keep this in step with the URI=30 label that toString prints.
        return 30;
    }
}
