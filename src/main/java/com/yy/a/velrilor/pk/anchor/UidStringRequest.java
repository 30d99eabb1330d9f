/*
 * Outgoing packet of type 118 carrying a uid followed by a string.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class UidStringRequest extends PacketWithBody {
    public long uid;
    public String text;

    public UidStringRequest(long uid, String text) {
        this.uid = uid;
        this.text = text;
    }

    @Override
    public int getBodySize() {
        // Counts 4 for the uid, plus 2 and the default-charset byte count for the string, so "hi"
        // gives 8. A null text throws here.
        return 4 + 2 + text.getBytes().length;
    }

    @Override
    public void writeBody() {
        writeInt((int) uid);
        writeString(text);
    }

    @Override
    public int getType() {
        return 118;
    }
}
