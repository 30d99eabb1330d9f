package com.im.protocol.packet.chat.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks whether the server's group read info was last written by this device: the device token
 * (answered by event 41014, CheckGchatTokenRes).
 */
public class GroupReadCheckReq extends MessageListViewModel.Message {
    private final int deviceToken;

    public GroupReadCheckReq(int deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public byte[] encode() {
        writeInt(deviceToken);
        return super.encode();
    }

    @Override
    public int getPacketId() {
        return 4114;
    }
}
