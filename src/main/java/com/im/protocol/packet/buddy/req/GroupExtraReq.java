package com.im.protocol.packet.buddy.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks for my buddy folders' extra info. It carries no body.
 */
public class GroupExtraReq extends MessageListViewModel.Message {
    @Override
    public int getPacketId() {
        return 5003;
    }
}
