/*
 * Decodes two channel ids and a uid. On the wire subSid comes before topSid, and uid is read with
 * readUnsignedShort rather than as a 32-bit value.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class SidUidRes extends ParsedPacket {

    public long topSid, subSid, uid;

    @Override
    public void parseBody() {
        try {
            subSid = readUnsignedInt();
            topSid = readUnsignedInt();
            uid = readUnsignedShort();

        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 45;
    }

}
