/*
 * Builds an outgoing packet of type 452 whose body is empty; the type alone carries the request.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class PcsRequest452 extends PacketWithBody {

    @Override
    public int getType() {
        return 452;
    }

    @Override
    public int getBodySize() {
        return 0;
    }

    @Override
    public void writeBody() {

    }
}
