/*
 * Builds an outgoing packet of type 415 carrying two ints and a JSON string; the no-argument
 * constructor leaves both ints at 0 and json null.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class PcsRequest415 extends PacketWithBody {
    private int requestType;
    private int subType;
    private String json;

    public PcsRequest415() {
    }

    public PcsRequest415(int requestType, int subType, String json) {
        this.requestType = requestType;
        this.subType = subType;
        this.json = json;
    }

    @Override
    public int getBodySize() {
        // A null json adds nothing, giving 10; a json of "{}" gives 12.
        return 4 + 4 + 2 + (json != null ? json.getBytes().length : 0);
    }

    @Override
    public void writeBody() {
        writeInt(requestType);
        writeInt(subType);
        writeString(json);
    }

    @Override
    public int getType() {
        return 415;
    }
}
