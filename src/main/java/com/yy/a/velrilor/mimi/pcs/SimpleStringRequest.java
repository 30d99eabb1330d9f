/*
 * Builds a request of an int type, a uid long and a JSON string.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class SimpleStringRequest extends PacketWithBody {

    public int type;
    public long uid;
    public String jsonData;//自定义字段(json)

    public SimpleStringRequest() {
    }

    @Override
    public int getBodySize() {
        // 4 for type, 8 for uid, then 2 plus the JSON byte length. jsonData "{}" gives 4+8+2+2 =
        // 16.
        int size = 4;
        size += 8;
        size += 2;
        if (jsonData != null) {
            size += jsonData.getBytes().length;
        }
        return size;
    }

    @Override
    public void writeBody() {
        writeInt(type);
        writeLong(uid);
        writeString(jsonData);
    }

    @Override
    public int getType() {
        return 0x013C03;
    }

}
