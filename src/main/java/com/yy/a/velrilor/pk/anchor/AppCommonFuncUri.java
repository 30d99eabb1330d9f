/*
 * Incoming packet of type 440 carrying three unsigned 32-bit type codes followed by a JSON text,
 * which parseBody reads in that order. A failed read is logged and leaves the later fields at
 * their defaults.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class AppCommonFuncUri extends ParsedPacket {

    /**
     * Unsigned 32-bit values are held in long so that values above Integer.MAX_VALUE stay
     * positive.
     */
    public long actType;
    public long mainType;
    public long subType;
    public String jsonData;

    public AppCommonFuncUri(byte[] segmentBuffer) {
        super(segmentBuffer);
    }

    @Override
    public void parseBody() {
        try {
            actType = readUnsignedInt();
            mainType = readUnsignedInt();
            subType = readUnsignedInt();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 440;
    }

    @Override
    public String toString() {
        return "PCS_AppCommonFuncUri{" +
                "actType=" + actType + ", mainType=" + mainType + ", subType=" + subType + ", jsonData='" + jsonData + '\'' +
                '}';
    }
}
