/*
 * Outgoing packet of type 172 whose body is a string followed by an int.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class StringIntRequest extends PacketWithBody {
    private String text;
    private int count;

    private int byteLength;

    public StringIntRequest(String text, int count) {
        this.text = text;
        this.count = count;
        // Throws NullPointerException on a null text. The byte count uses the platform default
        // charset and is fixed at construction.
        this.byteLength = text.getBytes().length;
    }

    @Override
    public int getBodySize() {
        return byteLength + 10;
    }

    @Override
    public void writeBody() {
        writeString(text);
        writeInt(count);
    }

    @Override
    public int getType() {
        return 172;
    }
}
