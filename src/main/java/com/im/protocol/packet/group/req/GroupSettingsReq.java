package com.im.protocol.packet.group.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks for my groups' message settings. It carries no body.
 */
public class GroupSettingsReq extends MessageListViewModel.Message {
    @Override
    public int getPacketId() {
        return 1111;
    }
}
