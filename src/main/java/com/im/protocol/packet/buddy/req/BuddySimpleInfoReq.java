package com.im.protocol.packet.buddy.req;

import com.im.net.proto.MessageListViewModel;

import java.util.Collection;
import java.util.Map;

/**
 * Asks for buddies' simple info: their uids (uint32) and the caller's context arguments, which the
 * answer carries back.
 */
public class BuddySimpleInfoReq extends MessageListViewModel.Message {
    private final Collection<Integer> uids;
    private final Map<Integer, String> args;

    public BuddySimpleInfoReq(Collection<Integer> uids, Map<Integer, String> args) {
        this.uids = uids;
        this.args = args;
    }

    @Override
    public byte[] encode() {
        writeCollection(uids, Integer.class);
        writeMap(args, String.class);
        return super.encode();
    }

    @Override
    public int getPacketId() {
        return 4008;
    }
}
