/*
 * Builds a request of two longs followed by a JSON string.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class StringRequest extends PacketWithBody {

    public long sid;//频道号
    public long ssid;//子频道号
    public String jsonData;

    public StringRequest() {
    }

    @Override
    public int getBodySize() {
        // 16 for the two longs plus 2 and the JSON byte length. jsonData {"a":1}, which is 7
        // bytes, gives 25.
        int size = 8 * 2;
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
        writeString(jsonData);
    }

    @Override
    public int getType() {
        return 0xFA303;
    }
}
