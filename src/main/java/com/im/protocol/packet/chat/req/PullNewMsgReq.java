package com.im.protocol.packet.chat.req;

import com.im.e.b.packets.Packets;

/**
 * The pull of new messages after the last sequence pair, written as the chat module's PullImMsgReq.
 */
public class PullNewMsgReq extends Packets.PullImMsgReq {
    public PullNewMsgReq(int seqId, int seqIdEx) {
        super(seqId, seqIdEx);
    }
}
