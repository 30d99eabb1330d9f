/*
 * Decodes a response that holds a single unsigned actId and reports type code 274. A read failure
 * is logged and leaves actId at 0.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class ActStateRes extends ParsedPacket {

    public long actId;

    @Override
    public void parseBody() {
        try {
            actId = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 274;
    }
}
