package com.yy.a.velrilor.pk.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * PK game broadcast (uri 2): channel ids, the game, both players, its start and end times and its
 * status. Ids and times are unsigned 32-bit, the name a string, the status a signed 32-bit int.
 */
public class PcsPkGameBro extends ParsedPacket {

    public long topSid;
    public long subSid;
    public long gameId;
    public String gameName;
    public long leftUid;
    public long rightUid;
    public long startTime;
    public long endTime;
    public int status;

    @Override
    public void parseBody() {
        try {
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            gameId = readUnsignedInt();
            gameName = readString();
            leftUid = readUnsignedInt();
            rightUid = readUnsignedInt();
            startTime = readUnsignedInt();
            endTime = readUnsignedInt();
            status = readInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String toString() {
        return "PCS_PkGameBro{" +
                "topSid=" + topSid +
                ", subSid=" + subSid +
                ", gameId=" + gameId +
                ", gameName='" + gameName + '\'' +
                ", leftUid=" + leftUid +
                ", rightUid=" + rightUid +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", status=" + status +
                '}';
    }
}
