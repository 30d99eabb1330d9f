/*
 * Builds an outgoing packet of type 196 carrying a uid, a report type and a count, written in that
 * order.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class PcsRequest196 extends PacketWithBody {
    private long uid;
    private int reportType;
    private int count;

    public PcsRequest196(long uid, int type, int count) {
        this.uid = uid;
        this.reportType = type;
        this.count = count;
    }

    @Override
    public void writeBody() {
        writeInt((int) uid);
        writeInt(reportType);
        writeInt(count);
    }

    @Override
    public int getType() {
        return 196;
    }

    @Override
    public int getBodySize() {
        // Three ints of four bytes each make 12; the uid cast keeps only its low 32 bits.
        return 12;
    }
}
