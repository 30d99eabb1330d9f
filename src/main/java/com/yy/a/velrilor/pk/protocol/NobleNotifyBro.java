package com.yy.a.velrilor.pk.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Noble notice broadcast (uri 195): two unsigned 32-bit type codes, then a JSON string.
 */
public class NobleNotifyBro extends ParsedPacket {

    public long mainType;
    public long subType;
    public String json;

    @Override
    public void parseBody() {
        try {
            mainType = readUnsignedInt();
            subType = readUnsignedInt();
            json = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 195;
    }

    @Override
    public String toString() {
        return "PCS_NobleNotifyBro{" +
                "mainType=" + mainType +
                ", subType=" + subType +
                ", json='" + json + '\'' +
                '}';
    }
}
