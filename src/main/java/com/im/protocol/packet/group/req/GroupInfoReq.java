package com.im.protocol.packet.group.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks for my groups and their folders. It carries no body.
 */
public class GroupInfoReq extends MessageListViewModel.Message {
    @Override
    public int getPacketId() {
        return 1110;
    }
}
