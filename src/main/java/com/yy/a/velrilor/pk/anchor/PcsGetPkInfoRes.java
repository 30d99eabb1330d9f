/*
 * Parses a PK status response into nine fields read in a fixed order: pkId, the remaining seconds,
 * two anchor uids, two pairs of support figures and mySupportAnchor.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class PcsGetPkInfoRes extends ParsedPacket {
    public long pkId;
    public long remainTimeSeconds;
    public long anchor1Uid;
    public long anchor2Uid;
    public long anchor1Support;
    public long anchor2Support;
    public long myAnchor1Support;
    public long myAnchor2Support;
    public long mySupportAnchor;

    @Override
    public void parseBody() {
        try {
            pkId = readUnsignedInt();
            remainTimeSeconds = readUnsignedInt();
            anchor1Uid = readUnsignedInt();
            anchor2Uid = readUnsignedInt();
            // The four support counts use signed reads, unlike the unsigned ids around them, so a
            // negative value stays negative in its long field.
            anchor1Support = readInt();
            anchor2Support = readInt();
            myAnchor1Support = readInt();
            myAnchor2Support = readInt();
            mySupportAnchor = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        // The URI label prints the inherited type field rather than the value that getType
        // returns.
        return "PCS_GetPkInfoRes{" +
                "URI=" + type +
                ",pkId=" + pkId +
                ",remainTimeSeconds=" + remainTimeSeconds +
                ",anchor1Uid=" + anchor1Uid +
                ",anchor2Uid=" + anchor2Uid +
                ",anchor1Support=" + anchor1Support +
                ",anchor2Support=" + anchor2Support +
                ",myAnchor1Support=" + myAnchor1Support +
                ",myAnchor2Support=" + myAnchor2Support +
                ",mySupportAnchor=" + mySupportAnchor +
                "}";
    }

    @Override
    public int getType() {
        return 2;
    }
}
