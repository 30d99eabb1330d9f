/*
 * Fixed body for the info request: a 2-byte short of 4, then a 4-byte int of 0, which is 6 bytes
 * and matches getBodySize.
 */
package com.yy.a.velrilor.ent.flower.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntSizedPacket;

public class EntFlowerInfoBody extends EntSizedPacket {

    @Override
    public void writeBody() {

        writeShort((short)4);
        writeInt(0);
    }

    @Override
    public int getBodySize() {
        return 6;
    }
}
