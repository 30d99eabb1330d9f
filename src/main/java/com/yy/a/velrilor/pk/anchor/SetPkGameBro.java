/*
 * Decodes a PK game broadcast from the given payload: an unsigned op, a JSON string, then an
 * unsigned resCode.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class SetPkGameBro extends ParsedPacket {

    public long op;
    public String json;
    public long resCode;

    public SetPkGameBro(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            // resCode comes last on the wire, so a body that stops after the JSON leaves resCode
            // at 0.
            op = readUnsignedInt();
            json = readString();
            resCode = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 464;
    }

    @Override
    public String toString() {
        return "PCS_SetPkGameBro{" +
                "op=" + op +
                ", json='" + json + '\'' +
                ", resCode=" + resCode +
                '}';
    }
}
