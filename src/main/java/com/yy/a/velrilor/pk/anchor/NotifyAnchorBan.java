package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Push that carries a single string, kept as raw text. Nothing in this class parses it.
 */
public class NotifyAnchorBan extends ParsedPacket {

    public String json;

    public NotifyAnchorBan(byte[] payload) {
        super(payload);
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
        return 442;
    }

    @Override
    public String toString() {
        return "PCS_NotifyAnchorBan{" +
                "json='" + json + '\'' +
                ", uri=" + type +
                '}';
    }
}
