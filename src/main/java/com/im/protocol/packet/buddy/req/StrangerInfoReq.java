package com.im.protocol.packet.buddy.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks for the strangers I talk with. It carries no body.
 */
public class StrangerInfoReq extends MessageListViewModel.Message {
    @Override
    public int getPacketId() {
        return 5001;
    }
}
