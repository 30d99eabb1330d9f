package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * URI = 157
 */
public class PcsGetPkModeRes extends ParsedPacket {
    public int resCode;
    public long topSid;
    public long subSid;
    public int pkMode;

    public PcsGetPkModeRes(byte[] bytes) {
        super(bytes);
    }

    @Override
    public void parseBody() {
        try {
            // resCode and pkMode are signed 32-bit values, and the sids between
            // them are unsigned. A failure leaves the later fields at their current values.
            resCode = readInt();
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            pkMode = readInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetPkModeRes{" +
                "resCode=" + resCode +
                ", topSid=" + topSid +
                ", subSid=" + subSid +
                ", pkMode=" + pkMode +
                '}';
    }

    @Override
    public int getType() {
        return 157;
    }
}
