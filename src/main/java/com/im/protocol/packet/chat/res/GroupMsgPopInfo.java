package com.im.protocol.packet.chat.res;

import com.im.protobase.Request;

/**
 * A group folder's unread sum and update time as the server keeps it (event 41013).
 */
public class GroupMsgPopInfo extends Request {
    public int gid;
    public int fid;
    public int msgSum;
    public long updateTime;

    @Override
    public void load(byte[] data) {
        super.load(data);
        gid = popInt();
        fid = popInt();
        msgSum = popInt();
        updateTime = popLong();
    }
}
