package com.im.protocol.model.data;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;

/**
 * One group message as the message store counts it: its sender and its time in microseconds.
 */
public class GroupMessage extends Marshallable {
    public int senderUid;
    public long timeStamp;

    @Override
    public void load(ByteBuffer buffer) {
        super.load(buffer);
        senderUid = popInt();
        timeStamp = popLong();
    }
}
