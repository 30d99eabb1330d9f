/*
 * Builds a request of an int type, a name string and a JSON string.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class IntStringRequest extends PacketWithBody {

    public int type;
    public String name;
    public String jsonData;

    @Override
    public int getBodySize() {
        // 4 for the int, then 2 plus the byte length for each string. name "ab" with a null
        // jsonData gives 4+2+2+2 = 10.
        int size = 4;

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
        writeInt(type);
        writeString(name);
        writeString(jsonData);
    }

    @Override
    public int getType() {
        return 0x03F703;
    }
}
