/*
 * Encodes a uid followed by a name string as a request body.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class NamedUserRequest extends PacketWithBody {
    private long uid;
    private String name;

    public NamedUserRequest(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public int getBodySize() {
        // long : uid
        // String : name
        return 8 + 2 + (name != null ? name.getBytes().length : 0);
    }

    @Override
    public void writeBody() {
        writeLong(uid);
        writeString(name);
    }

    @Override
    public int getType() {
        return 1086979;
    }
}
