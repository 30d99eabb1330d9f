/*
 * Builds a type 25 request that carries a uid followed by a JSON string.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class SetHaoNameReq extends PacketWithBody {

    private long uid;
    private String json;
    private int byteLength;

    public SetHaoNameReq(long uid, String json) {
        this.uid = uid;
        this.json = json;
        // json must not be null, since its byte length is measured here with the platform default
        // charset. For "{}" the length is 2, and getBodySize returns 2 + 6 = 8.
        this.byteLength = json.getBytes().length;
    }

    @Override
    public int getBodySize() {
        return byteLength + 6;
    }

    @Override
    public void writeBody() {
        writeInt((int) uid);
        writeString(json);
    }

    @Override
    public int getType() {
        return 25;
    }
}
