package com.yy.a.velrilor.pk.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * PK time broadcast (uri 162): channel ids (unsigned 32-bit), then the time data as a string.
 */
public class PcsPkTimeBro extends ParsedPacket {

    private long topSid;
    private long subSid;
    private String data;

    @Override
    public void parseBody() {
        try {
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            data = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public String getData() {
        return data;
    }

    @Override
    public int getType() {
        return 162;
    }

    @Override
    public String toString() {
        return "PCS_PkTimeBro{" +
                "topSid=" + topSid +
                ", subSid=" + subSid +
                ", data='" + data + '\'' +
                '}';
    }
}
