/*
 * Decodes a broadcast that carries a mode, an op value and a JSON string, taken from the given
 * payload.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class SetBangGameBro extends ParsedPacket {

    public int mode;
    public long op;
    public String json;

    public SetBangGameBro(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            // mode is read unsigned and then narrowed to int, so 4294967295 becomes -1. op keeps
            // its full unsigned value in a long.
            mode = (int) readUnsignedInt();
            op = readUnsignedInt();
            json = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 461;
    }

    @Override
    public String toString() {
        return "PCS_SetBangGameBro{" +
                "mode=" + mode +
                ", op=" + op +
                ", json='" + json + '\'' +
                '}';
    }
}
