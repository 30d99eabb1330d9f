/*
 * Sends a request with no body: getBodySize reports 0 and writeBody writes nothing.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class EmptyRequest extends PacketWithBody {

    @Override
    public int getType() {
        return 0x10A603;
    }

    @Override
    public int getBodySize() {
        return 0;
    }

    @Override
    public void writeBody() {
    }
}
