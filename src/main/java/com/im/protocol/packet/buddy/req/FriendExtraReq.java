package com.im.protocol.packet.buddy.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks for my buddies' extra info (remarks). It carries no body.
 */
public class FriendExtraReq extends MessageListViewModel.Message {
    @Override
    public int getPacketId() {
        return 3020;
    }
}
