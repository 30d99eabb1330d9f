/*
 * Incoming packet of type 47 that reports, for one anchor uid, a result code and a fan count. They
 * are read in that order, as one unsigned 32-bit value followed by two signed ints.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class CheckUserConcernRes extends ParsedPacket {
    public long anchorUid; // uint32
    public int resCode;
    public int fansCount;

    public CheckUserConcernRes(byte[] buffer) {
        super(buffer);
    }

    @Override
    public void parseBody() {
        // Errors are logged under a fixed tag rather than under this object. Fields not yet read
        // keep their zero defaults.
        try {
            anchorUid = readUnsignedInt();
            resCode = readInt();
            fansCount = readInt();
        } catch (Exception e) {
            Logger.error("PCS_CheckUserConcernRes", e);
        }
    }

    @Override
    public int getType() {
        return 47;
    }

    @Override
    public String toString() {
        return "PCS_CheckUserConcernRes{" +
            "anchorUid=" + anchorUid +
            ", resCode=" + resCode +
            ", fansCount=" + fansCount +
            '}';
    }
}
