/*
 * Outgoing packet of type 29 with no body: its size is zero and writeBody writes nothing.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class EmptyRequest extends PacketWithBody {
    @Override
    public int getType() {
        return 29;
    }

    @Override
    public int getBodySize() {
        return 0;
    }

    @Override
    public void writeBody() {

    }
}
