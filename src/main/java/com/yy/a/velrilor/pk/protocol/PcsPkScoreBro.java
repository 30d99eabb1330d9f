package com.yy.a.velrilor.pk.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * PK score broadcast (uri 95): channel ids and both anchors (unsigned 32-bit), the result code,
 * then the left and right scores (signed 32-bit).
 */
public class PcsPkScoreBro extends ParsedPacket {

    public long topSid;
    public long subSid;
    public long leftUid;
    public long rightUid;
    public int result;
    public long leftScore;
    public long rightScore;

    @Override
    public void parseBody() {
        try {
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            leftUid = readUnsignedInt();
            rightUid = readUnsignedInt();
            result = readInt();
            leftScore = readInt();
            rightScore = readInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 95;
    }

    @Override
    public String toString() {
        return "PCS_PkScoreBro{" +
                "topSid=" + topSid +
                ", subSid=" + subSid +
                ", leftUid=" + leftUid +
                ", rightUid=" + rightUid +
                ", result=" + result +
                ", leftScore=" + leftScore +
                ", rightScore=" + rightScore +
                '}';
    }
}
