package com.im.protocol.packet.buddy.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks for my buddy settings. It carries no body.
 */
public class SettingsReq extends MessageListViewModel.Message {
    @Override
    public int getPacketId() {
        return 3010;
    }
}
