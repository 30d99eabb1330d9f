package com.im.protocol.model.chat;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;

/**
 * One 1:1 chat message as the IM SDK hands it up. timeStamp is in seconds; the global sequence
 * pair orders it on the server. The text travels as UTF-16LE behind a 32-bit length, as it is
 * sent.
 */
public class ChatMessage extends Marshallable {
    public long seqId;
    public int msgType;
    public boolean isSend;
    public long clientGuid;
    public long globSeqid;
    public long globSeqIdEx;
    public String msgText;
    public int mParam;
    public long timeStamp;

    @Override
    public void load(ByteBuffer buffer) {
        super.load(buffer);
        seqId = popLong();
        msgType = popInt();
        isSend = popBoolean();
        clientGuid = popLong();
        globSeqid = popLong();
        globSeqIdEx = popLong();
        msgText = popIntString("utf-16LE");
        mParam = popInt();
        timeStamp = popLong();
    }

    public long getGlobSeqid() {
        return globSeqid;
    }

    public long getGlobSeqIdEx() {
        return globSeqIdEx;
    }

    @Override
    public String toString() {
        return "ChatMessage{seqId=" + seqId + ", type=" + msgType + ", send=" + isSend + ", text=" + msgText + "}";
    }
}
