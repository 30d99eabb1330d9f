/*
 * Parses incoming packet type 277, whose body holds one result code.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * URI = 277
 */
public class PcsResCodeRes extends ParsedPacket {
    public int resCode;

    @Override
    public void parseBody() {
        try {
            // Casting the unsigned read to int maps 4294967295 to -1; a failed read is logged and
            // leaves resCode unchanged.
            resCode = (int) readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 277;
    }
}
