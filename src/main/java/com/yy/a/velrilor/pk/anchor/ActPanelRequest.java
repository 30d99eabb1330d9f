/*
 * Outgoing packet of type 0xdd that carries only its header: the declared body size is zero and
 * writeBody writes nothing.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class ActPanelRequest extends PacketWithBody {
    @Override
    public int getType() {
        return 0xdd;
    }

    @Override
    public int getBodySize() {
        return 0;
    }

    @Override
    public void writeBody() {

    }
}
