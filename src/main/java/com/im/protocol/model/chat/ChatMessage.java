package com.im.protocol.model.chat;

/**
 * One 1:1 chat message as the IM SDK hands it up. timeStamp is in seconds; the global sequence
 * pair orders it on the server.
 */
public class ChatMessage {
    public long seqId;
    public int msgType;
    public boolean isSend;
    public long clientGuid;
    public long globSeqid;
    public long globSeqIdEx;
    public String msgText;
    public int mParam;
    public long timeStamp;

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
