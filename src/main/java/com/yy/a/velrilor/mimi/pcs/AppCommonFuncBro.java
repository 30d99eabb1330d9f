/*
 * Decodes an incoming broadcast from the payload given to its constructor: three unsigned 32-bit
 * values held in long fields, then a JSON string, always read in that fixed order.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class AppCommonFuncBro extends ParsedPacket {

    public long actType;
    public long mainType;
    public long subType;
    public String jsonData;

    public AppCommonFuncBro(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            // The three values go into long fields, which are wide enough for any unsigned 32-bit
            // number.
            actType = readUnsignedInt();
            mainType = readUnsignedInt();
            subType = readUnsignedInt();
            jsonData = readString();
        } catch (Exception e) {
            // A failed read is logged and parsing stops, so every field not yet reached keeps its
            // default of 0 or null.
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 0x10A703;
    }

    @Override
    public String toString() {
        return "PCS_AppCommonFuncBro{" +
                "actType=" + actType +
                ", mainType=" + mainType +
                ", subType=" + subType +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }
}
