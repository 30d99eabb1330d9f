/*
 * Encodes three long ids as a 24-byte body, written in field order.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class TripleIdRequest extends PacketWithBody {
    public long firstId;
    public long secondId;
    public long thirdId;

    @Override
    public void writeBody() {
        // firstId, secondId, thirdId is the wire order, and getBodySize stays 24 only while all
        // three fields are longs.
        writeLong(firstId);
        writeLong(secondId);
        writeLong(thirdId);
    }

    @Override
    public int getType() {
        return 1058307;
    }

    @Override
    public int getBodySize() {
        // long : firstId
        // long : secondId
        // long : thirdId
        return 8 + 8 + 8;
    }
}
