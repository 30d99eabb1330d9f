/*
 * Prefixes each pay request body with a fixed byte and short, then the subclass's own bytes; all
 * such requests share one packet type.
 */
package com.yy.a.velrilor.pay.charge;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public abstract class PayBasePacket extends PacketWithBody {

    public abstract int getBodySize2();

    public abstract void writeBody3();

    @Override
    public int getBodySize() {
        // The 3 matches the byte plus short that writeBody emits before writeBody3.
        return 3 + getBodySize2();
    }

    @Override
    public void writeBody() {
        buffer.put((byte) 1);
        buffer.putShort((short)14);
        writeBody3();
    }

    @Override
    public int getType() {
        return -253693597;
    }
}
