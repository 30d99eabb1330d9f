package com.im.protocol.packet.chat.res;

import com.im.protobase.Request;

/**
 * My own read state of a group folder (event 41004): unread sum, read time (microseconds) and count.
 */
public class SelfReadInfoRes extends Request {
    public int gid;
    public int fid;
    public int unreadMsgSum;
    public long timeStamp;
    public int count;

    @Override
    public void load(byte[] data) {
        super.load(data);
        gid = popInt();
        fid = popInt();
        unreadMsgSum = popInt();
        timeStamp = popLong();
        count = popInt();
    }
}
