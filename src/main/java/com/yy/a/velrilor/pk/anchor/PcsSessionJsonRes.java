/*
 * Parses a body made of one JSON string and overrides neither getType nor toString.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class PcsSessionJsonRes extends ParsedPacket {

    public String json;

    @Override
    public void parseBody() {
        try {
            // A failed read is logged and leaves json null.
            json = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }
}
