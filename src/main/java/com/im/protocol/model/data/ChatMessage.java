package com.im.protocol.model.data;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;

/**
 * One 1:1 message as the message store keeps it: its sequence pair, the sender's local sequence
 * id, the send time in seconds and its status (0 for a message of a deleted account).
 */
public class ChatMessage extends Marshallable {
    public int seqId;
    public int seqIdEx;
    public int localSeqId;
    public int sendTime;
    public byte status;

    @Override
    public void load(ByteBuffer buffer) {
        super.load(buffer);
        seqId = popInt();
        seqIdEx = popInt();
        localSeqId = popInt();
        sendTime = popInt();
        status = popByte();
    }
}
