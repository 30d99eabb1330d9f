package com.im.protocol.packet.chat.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks the server for my group chats' read info (answered by event 41012). It carries no body.
 */
public class GchatReadInfoReq extends MessageListViewModel.Message {
    @Override
    public int getPacketId() {
        return 4112;
    }
}
