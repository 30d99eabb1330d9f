package com.im.net.data.model;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;

/**
 * When a group folder was read up to: the group, the folder and the read time in seconds.
 */
public class ListItem extends Marshallable {
    public int gid;
    public int fid;
    public int readTime;

    /**
     * As a list value, it is written into the holder's buffer when handed it.
     */
    @Override
    public void setBuffer(ByteBuffer buffer) {
        super.setBuffer(buffer);
        pushInt(gid);
        pushInt(fid);
        pushInt(readTime);
    }

    @Override
    public void load(ByteBuffer buffer) {
        super.load(buffer);
        gid = popInt();
        fid = popInt();
        readTime = popInt();
    }
}
