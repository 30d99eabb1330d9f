package com.im.protocol.packet.buddy.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks for my black list. It carries no body.
 */
public class BlackListReq extends MessageListViewModel.Message {
    @Override
    public int getPacketId() {
        return 1100;
    }
}
