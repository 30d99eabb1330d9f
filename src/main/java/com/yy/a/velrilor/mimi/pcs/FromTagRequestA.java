/*
 * Builds a request of four longs followed by a JSON string that defaults to {"from":"22"}.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class FromTagRequestA extends PacketWithBody {

    public long sid;//频道号
    public long ssid;//子频道号
    public long asid;
    public long extra;
    public String jsonData = "{\"from\":\"22\"}";//附加字段 (json)

    @Override
    public int getBodySize() {
        // 32 bytes for the four longs, plus 2 and the JSON byte length. The 13-byte default gives
        // 32+2+13 = 47.
        int size = 8 * 4;
        size += 2;
        if (jsonData != null) {
            size += jsonData.getBytes().length;
        }
        return size;
    }

    @Override
    public void writeBody() {
        writeLong(sid);
        writeLong(ssid);
        writeLong(asid);
        writeLong(extra);
        writeString(jsonData);
    }

    @Override
    public int getType() {
        return 0xFB303;
    }
}
