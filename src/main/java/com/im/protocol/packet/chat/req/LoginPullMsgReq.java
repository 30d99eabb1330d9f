package com.im.protocol.packet.chat.req;

import com.im.e.b.packets.Packets;

import java.util.Collection;

/**
 * The pull of offline messages at sign-in: my uid, the last sequence pair and the peers to pull
 * for (uint32s), written as the chat module's LoginPullImMsgReq.
 */
public class LoginPullMsgReq extends Packets.LoginPullImMsgReq {
    public LoginPullMsgReq(int uid, int seqId, int seqIdEx, Collection<Integer> peers) {
        super(uid, seqId, seqIdEx, peers);
    }
}
