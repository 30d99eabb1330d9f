package com.im.protocol.packet.chat.res;

import com.im.protobase.Request;

/**
 * Answer to a sent 1:1 message (event 41007): the peer, the message's local sequence id and the result (0 sent to a buddy, 0x0a/0x0b sent to a stranger).
 */
public class SendMsgRes extends Request {
    public int peerUid;
    public int localSeqId;
    public byte result;

    @Override
    public void load(byte[] data) {
        super.load(data);
        peerUid = popInt();
        localSeqId = popInt();
        result = popByte();
    }
}
