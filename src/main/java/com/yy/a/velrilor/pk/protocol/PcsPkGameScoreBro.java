package com.yy.a.velrilor.pk.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * PK game score broadcast (uri 60): channel ids (unsigned 32-bit), then the left and right scores
 * (signed 32-bit).
 */
public class PcsPkGameScoreBro extends ParsedPacket {

    public long topSid;
    public long subSid;
    public long leftScore;
    public long rightScore;

    @Override
    public void parseBody() {
        try {
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            leftScore = readInt();
            rightScore = readInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 60;
    }

    @Override
    public String toString() {
        return "PCS_PkGameScoreBro{" +
                "topSid=" + topSid +
                ", subSid=" + subSid +
                ", leftScore=" + leftScore +
                ", rightScore=" + rightScore +
                '}';
    }
}
