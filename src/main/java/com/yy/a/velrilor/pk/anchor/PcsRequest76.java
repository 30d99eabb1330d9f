/*
 * Builds an outgoing packet of type 76 whose four-byte body is a single int, always 0.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class PcsRequest76 extends PacketWithBody {

    @Override
    public void writeBody() {
        writeInt(0);
    }

    @Override
    public int getType() {
        return 76;
    }

    @Override
    public int getBodySize() {
        return 4;
    }
}
