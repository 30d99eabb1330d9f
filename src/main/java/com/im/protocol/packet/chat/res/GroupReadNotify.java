package com.im.protocol.packet.chat.res;

import com.im.protobase.Request;

/**
 * A group folder was read up to a time (microseconds) on another login (event 41038).
 */
public class GroupReadNotify extends Request {
    public int gid;
    public int fid;
    public long readTimeStamp;

    @Override
    public void load(byte[] data) {
        super.load(data);
        gid = popInt();
        fid = popInt();
        readTimeStamp = popLong();
    }
}
