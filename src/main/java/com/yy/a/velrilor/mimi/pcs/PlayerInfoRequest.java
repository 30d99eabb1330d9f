/*
 * Builds a request of three longs, an int opType, a name string and a JSON string.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class PlayerInfoRequest extends PacketWithBody {

    public long sid;//频道号
    public long ssid;//子频道号
    public long asid;
    public int opType;//操作类型
    public String name;
    public String jsonData;

    @Override
    public int getBodySize() {
        // 24 for the longs, 4 for opType, then 2 plus the byte length for each string. name "x"
        // and jsonData "{}" give 24+4+3+4 = 35.
        int size = 8 * 3;
        size += 4;
        size += 2;
        if (name != null) {
            size += name.getBytes().length;
        }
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
        writeInt(opType);
        writeString(name);
        writeString(jsonData);
    }

    @Override
    public int getType() {
        return 0xFC903;
    }
}
