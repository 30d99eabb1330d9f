/*
 * Builds an 8-byte body from a long given at construction.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class SimpleLongRequest extends PacketWithBody {

    private long value;

    public SimpleLongRequest(long value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 0x012E03;
    }

    @Override
    public int getBodySize() {
        return 8;
    }

    @Override
    public void writeBody() {
        // Writes the value cast to int, then the constant 2, as two 4-byte ints that fill the
        // declared size of 8. The cast keeps the low 32 bits, so 5 is written as 5.
        writeInt((int) value);
        writeInt(2);
    }
}
