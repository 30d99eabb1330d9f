package com.im.protocol.packet.chat.req;

import com.im.net.data.model.ChatSeq;
import com.im.protobase.Request;

/**
 * What I read of a peer's chat (event 80001 to the sync handler): the peer, my read position and
 * the peer's sequence id read up to.
 */
public class UploadReadSeq extends Request {
    public long peerUid;
    public ChatSeq readSeq;
    public long peerSeqId;

    public UploadReadSeq(long peerUid, ChatSeq readSeq, long peerSeqId) {
        this.peerUid = peerUid;
        this.readSeq = readSeq;
        this.peerSeqId = peerSeqId;
    }
}
