/*
 * Decodes the reply to a team join: an unsigned anchor uid followed by five signed ints, the last
 * of which is resCode.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class NobleJoinAnchorTeamRes extends ParsedPacket {

    public long anchorUid;
    public int pkId;
    public int joinType;
    public int teamCount;
    public int remainTimes;
    public int resCode;

    /**
     * The reads must stay in this order. On failure only a fixed message is logged, without the
     * exception, and the fields after the failing read keep their defaults.
     */
    @Override
    public void parseBody() {
        try {
            anchorUid = readUnsignedInt();
            pkId = readInt();
            joinType = readInt();
            teamCount = readInt();
            remainTimes = readInt();
            resCode = readInt();
        } catch (Exception e) {
            Logger.error("Parse", "Error");
        }
    }

    @Override
    public int getType() {
        return 197;
    }

    /**
     * joinType is printed under the label "type".
     */
    @Override
    public String toString() {
        return  "PCS_NobleJoinAnchorTeamRes{" +
                "anchorUid=" +
                anchorUid  +
                ", pkId=" +
                pkId +
                ", type=" +
                joinType +
                ", teamCount=" +
                teamCount +
                ", remainTimes=" +
                remainTimes +
                ", resCode=" +
                resCode +
                "}";
    }
}
