/*
 * Decodes a broadcast holding an unsigned position, an unsigned type and a JSON string, in that
 * order. A read failure is logged, and the later fields keep 0 or null. toString prints topType
 * under the label "type".
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class TopBro extends ParsedPacket {

    public long position;
    public long topType;
    public String json;

    @Override
    public void parseBody() {
        try {
            position = readUnsignedInt();
            topType = readUnsignedInt();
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
        return "PCS_TopBro{" +
                "position=" + position +
                ", type=" + topType +
                ", json='" + json + '\'' +
                '}';
    }
}
