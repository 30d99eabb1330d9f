package com.im.protocol.packet.chat.res;

/**
 * A new group message's read state (event 41039): laid out as my own read state of the folder,
 * then the message's sender.
 */
public class GroupReadUpdate extends SelfReadInfoRes {
    public int senderUid;

    @Override
    public void load(byte[] data) {
        super.load(data);
        senderUid = popInt();
    }
}
