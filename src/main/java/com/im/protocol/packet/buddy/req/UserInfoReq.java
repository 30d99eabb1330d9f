package com.im.protocol.packet.buddy.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Asks for one user's info: the uid as uint32.
 */
public class UserInfoReq extends MessageListViewModel.Message {
    private final int uid;

    public UserInfoReq(int uid) {
        this.uid = uid;
    }

    @Override
    public byte[] encode() {
        writeInt(uid);
        return super.encode();
    }

    @Override
    public int getPacketId() {
        return 4007;
    }
}
