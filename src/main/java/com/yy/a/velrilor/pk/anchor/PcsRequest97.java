/*
 * Builds an outgoing packet of type 97 with no body bytes, so only its type identifies it.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class PcsRequest97 extends PacketWithBody {

    @Override
    public int getType() {
        return 97;
    }

    @Override
    public int getBodySize() {
        return 0;
    }

    @Override
    public void writeBody() {

    }
}
