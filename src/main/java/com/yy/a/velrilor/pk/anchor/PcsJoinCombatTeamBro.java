/*
 * Parses incoming packet type 145, announcing that a viewer joined a PK team: two uids, two names,
 * pkType and vipNobleId, read in that order.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * 观众加入pk队伍广播
 * URI = 145
 */
public class PcsJoinCombatTeamBro extends ParsedPacket {

    /**
     * 成功加入Pk的观众uid
     */
    public long uid;
    public long anchorUid;
    public String userName;
    public String anchorName;
    public long pkType;
    /**
     * vip贵族id
     */
    public long vipNobleId;

    @Override
    public void parseBody() {
        try {
            // The strings sit between the numeric fields, so a failed string read leaves pkType
            // and vipNobleId at 0 on a fresh packet.
            uid = readUnsignedInt();
            anchorUid = readUnsignedInt();
            userName = readString();
            anchorName = readString();
            pkType = readUnsignedInt();
            vipNobleId = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        // pkType is printed under the label type.
        return "PCS_JoinCombatTeamBro{" +
                "uid=" + uid +
                ", anchorUid=" + anchorUid +
                ", userName='" + userName + '\'' +
                ", anchorName='" + anchorName + '\'' +
                ", type=" + pkType +
                ", vipNobleId=" + vipNobleId +
                '}';
    }

    @Override
    public int getType() {
        return 145;
    }
}
