/*
 * Builds an outgoing packet of type 79 carrying a uid, a message type and a text message, written
 * in that order.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class PcsChatMessageReq extends PacketWithBody {
    public long uid;
    public int msgType;
    public String message;

    public PcsChatMessageReq(long uid, int type, String message) {
        this.uid = uid;
        this.msgType = type;
        this.message = message;
    }

    @Override
    public int getBodySize() {
        // Counts 4 + 4 + 2 bytes ahead of the text, whose bytes use the platform default charset;
        // for "hi" that gives 12.
        return 10 + message.getBytes().length;
    }

    @Override
    public void writeBody() {
        writeInt((int) uid);
        writeInt(msgType);
        writeString(message);
    }

    @Override
    public int getType() {
        return 79;
    }
}
