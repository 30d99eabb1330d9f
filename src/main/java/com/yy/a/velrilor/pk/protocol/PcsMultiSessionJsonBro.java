package com.yy.a.velrilor.pk.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Multi-PK session broadcast (uri 458): the whole body is one JSON string.
 */
public class PcsMultiSessionJsonBro extends ParsedPacket {

    public String json;

    public PcsMultiSessionJsonBro(byte[] data) {
        super(data);
    }

    @Override
    public void parseBody() {
        try {
            json = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 458;
    }

    @Override
    public String toString() {
        return "PCS_MultiSessionJsonBro{" +
                "json='" + json + '\'' +
                '}';
    }
}
