/*
 * Parses a body that is a single JSON string, built from raw bytes through the constructor; it
 * does not override getType.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class PcsMultiSessionInfo extends ParsedPacket {

    public String json;

    public PcsMultiSessionInfo(byte[] bytes) {
        super(bytes);
    }

    @Override
    public void parseBody() {
        try {
            // If this read throws, json stays null and the error is logged.
            json = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_MultiSessionInfo{" +
                "json='" + json + '\'' +
                '}';
    }
}
