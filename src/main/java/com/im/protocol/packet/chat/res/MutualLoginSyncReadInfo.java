package com.im.protocol.packet.chat.res;

import com.im.protobase.Request;

/**
 * My other login read a peer's chat up to a local sequence id (event 42031).
 */
public class MutualLoginSyncReadInfo extends Request {
    public int peerUid;
    public int localSeqId;

    @Override
    public void load(byte[] data) {
        super.load(data);
        peerUid = popInt();
        localSeqId = popInt();
    }
}
