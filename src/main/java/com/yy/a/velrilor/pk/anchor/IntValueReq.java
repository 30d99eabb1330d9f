/*
 * Builds a type 99 request whose body is the single int value. getBodySize must stay 4 as long as
 * writeBody writes exactly one int.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class IntValueReq extends PacketWithBody {

    public int value;

    public IntValueReq(int value) {
        this.value = value;
    }

    @Override
    public void writeBody() {
        writeInt(value);
    }

    @Override
    public int getType() {
        return 99;
    }

    @Override
    public int getBodySize() {
        return 4;
    }

}
