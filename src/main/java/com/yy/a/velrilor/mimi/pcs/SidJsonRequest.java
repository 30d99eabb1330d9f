/*
 * Builds a request of sid, ssid and asid as longs, followed by a JSON string.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class SidJsonRequest extends PacketWithBody {

    public long sid; //频道号
    public long ssid;
    public long asid;
    public String jsonData;


    @Override
    public int getBodySize() {
        // 24 for the three longs plus 2 and the JSON byte length, so a null jsonData gives 26.
        int size = 8 * 3;
        size += 2;
        if (null != jsonData) {
            size += jsonData.getBytes().length;
        }
        return size;
    }

    @Override
    public void writeBody() {
        writeLong(sid);
        writeLong(ssid);
        writeLong(asid);
        writeString(jsonData);
    }

    @Override
    public int getType() {
        return 0x102A03;
    }
}
