/*
 * Builds an outgoing request of two longs, an int and a JSON string; getBodySize has to count
 * exactly the bytes that writeBody emits, field for field.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class AnchorActionRequest extends PacketWithBody {

    public long sid; //频道号
    public long ssid;//子频道号
    public int opType;//操作类型
    public String jsonData; //自定义字段(json)

    public AnchorActionRequest() {
    }

    @Override
    public int getBodySize() {
        // Two longs at 8 bytes each, 4 for opType, then 2 plus the string's byte length for
        // jsonData. With jsonData "{}" the total is 16+4+2+2 = 24.
        int size = 8 * 2;
        size += 4;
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
        writeInt(opType);
        writeString(jsonData);
    }

    @Override
    public int getType() {
        return 0xFA503;
    }
}
