package com.im.protocol.packet.chat.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Tells a peer that I read its messages: the peer's uid and its sequence id read up to (uint32s).
 */
public class ReadNotifyReq extends MessageListViewModel.Message {
    private final int peerUid;
    private final int peerSeqId;

    public ReadNotifyReq(int peerUid, int peerSeqId) {
        this.peerUid = peerUid;
        this.peerSeqId = peerSeqId;
    }

    @Override
    public byte[] encode() {
        writeInt(peerUid);
        writeInt(peerSeqId);
        return super.encode();
    }

    @Override
    public int getPacketId() {
        return 4105;
    }
}
