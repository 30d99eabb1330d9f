/*
 * Decodes a config reply in a fixed order: a skipped short, the result code, sender, timestamp and
 * channel, then values, tags and extras. Each of the three maps holds string pairs with 16-bit
 * length prefixes. ConfigRequest uses only sender and values.
 */
package com.yy.a.velrilor.config.remote.service.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.a.velrilor.basesdk.service.protocol.ent.EntParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Map;

public class CfgResponsePacket extends EntParsedPacket {
    public int resultCode;
    public String sender;
    public long timestamp;
    public String channel;
    public Map<String, String> values;
    public Map<String, String> tags;
    public Map<String, String> extras;

    public CfgResponsePacket(byte[] data) {
        unmarshall(data);
    }

    @Override
    public void parseBody() {
        // On any read error the failure is logged, and fields not yet read keep their defaults:
        // null for strings and maps, 0 for numbers.
        try {
            readShort(); // 2 bytes
            resultCode = readInt(); // 4 bytes
            sender = readString();
            timestamp = readLong(); // 8 bytes
            channel = readString();
            values = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
            tags = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
            extras = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
        } catch (Exception e) {
            Logger.error("config.CfgResponsePacket"
                    , "unmarshall CfgResponsePacket err: " + e.getMessage());
        }
    }
}
