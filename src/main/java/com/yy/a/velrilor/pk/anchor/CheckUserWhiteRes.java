/*
 * Incoming packet of type 32 with three unsigned 32-bit fields: an id, a result code and a kind
 * value, read in declared order. toString labels type32 as type.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class CheckUserWhiteRes extends ParsedPacket {
    public long yyId;     // uint32
    public long resCode;  // uint32
    public long type32;    // uint32

    public CheckUserWhiteRes(byte[] buffer) {
        super(buffer);
    }

    @Override
    public void parseBody() {
        // Each value is widened to long so the full range from 0 to 4294967295 fits. A failed read
        // is logged and leaves the remaining fields at zero.
        try {
            yyId = readUnsignedInt();
            resCode = readUnsignedInt();
            type32 = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 32;
    }

    @Override
    public String toString() {
        return "PCS_CheckUserWhiteRes{" +
            "yyId=" + yyId +
            ", resCode=" + resCode +
            ", type=" + type32 +
            '}';
    }
}
