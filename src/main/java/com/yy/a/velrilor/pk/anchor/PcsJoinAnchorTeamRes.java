/*
 * Parses incoming packet type 60 into an anchor uid, a PK id, a team count and a result code, read
 * in that order.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class PcsJoinAnchorTeamRes extends ParsedPacket {

    public long anchorUid;
    // PK Id
    public long pkId;
    public long teamCount;
    public long resCode;

    @Override
    public void parseBody() {
       try {
           anchorUid = readUnsignedInt();
           pkId = readUnsignedInt();
           teamCount = readUnsignedInt();
           // resCode is the only signed read here, so a negative code stays negative; a failed
           // read is logged and stops parsing.
           resCode = readInt();
       } catch (Exception e) {
           Logger.error(this, e);
       }
    }

    @Override
    public String toString() {
        return "PCS_JoinAnchorTeamRes{" +
                "anchorUid=" + anchorUid +
                ", pkId=" + pkId +
                ", teamCount=" + teamCount +
                ", resCode=" + resCode +
                '}';
    }

    @Override
    public int getType() {
        return 60;
    }
}
