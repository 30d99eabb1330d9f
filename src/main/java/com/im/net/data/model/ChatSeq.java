package com.im.net.data.model;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;

/**
 * A position in a chat: the message sequence and the extended (app message) sequence.
 */
public class ChatSeq extends Marshallable {
    public int seqId;
    public int seqIdEx;

    public ChatSeq() {
    }

    public ChatSeq(int seqId, int seqIdEx) {
        this.seqId = seqId;
        this.seqIdEx = seqIdEx;
    }

    /**
     * As a map or list value, it is written into the holder's buffer when handed it.
     */
    @Override
    public void setBuffer(ByteBuffer buffer) {
        super.setBuffer(buffer);
        pushInt(seqId);
        pushInt(seqIdEx);
    }

    @Override
    public void load(ByteBuffer buffer) {
        super.load(buffer);
        seqId = popInt();
        seqIdEx = popInt();
    }
}
