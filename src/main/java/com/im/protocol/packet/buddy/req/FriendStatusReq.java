package com.im.protocol.packet.buddy.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks for my buddies' online status. It carries no body.
 */
public class FriendStatusReq extends MessageListViewModel.Message {
    @Override
    public int getPacketId() {
        return 3000;
    }
}
