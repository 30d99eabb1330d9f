/*
 * Builds a request of a sid long, a name string and a JSON string.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class NamedDataRequest extends PacketWithBody {

    public long sid; //频道号
    public String name;
    public String jsonData;

    @Override
    public int getBodySize() {
        // 8 for sid, then 2 plus the byte length for each string, so with both strings null the
        // size is 8+2+2 = 12.
        int size = 8;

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
        writeString(name);
        writeString(jsonData);
    }

    @Override
    public int getType() {
        return 0x03F703;
    }
}
