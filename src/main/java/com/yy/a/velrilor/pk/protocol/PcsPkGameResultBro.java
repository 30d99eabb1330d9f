package com.yy.a.velrilor.pk.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * PK game result broadcast (uri 197): channel ids, winner and loser uids (unsigned 32-bit), then
 * their scores (signed 32-bit).
 */
public class PcsPkGameResultBro extends ParsedPacket {

    public long topSid;
    public long subSid;
    public long winnerUid;
    public long loserUid;
    public long winnerScore;
    public long loserScore;

    @Override
    public void parseBody() {
        try {
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            winnerUid = readUnsignedInt();
            loserUid = readUnsignedInt();
            winnerScore = readInt();
            loserScore = readInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 197;
    }

    @Override
    public String toString() {
        return "PCS_PkGameResultBro{" +
                "topSid=" + topSid +
                ", subSid=" + subSid +
                ", winnerUid=" + winnerUid +
                ", loserUid=" + loserUid +
                ", winnerScore=" + winnerScore +
                ", loserScore=" + loserScore +
                '}';
    }
}
