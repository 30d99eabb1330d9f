package com.im.protocol.packet.chat.res;

import com.im.protobase.Request;

/**
 * The server has new 1:1 messages up to this sequence pair (event 41008).
 */
public class NewMsgNotify extends Request {
    public int seqId;
    public int seqIdEx;

    @Override
    public void load(byte[] data) {
        super.load(data);
        seqId = popInt();
        seqIdEx = popInt();
    }
}
