package com.im.protocol.packet.chat.res;

/**
 * Told to the app (event 80004) after a group folder's read state changed: the folder, its unread
 * count and the time (microseconds) it was read up to.
 */
public class GroupUnreadEvent {
    public final int gid;
    public final int fid;
    public final int unreadCount;
    public final long readTimeStamp;

    public GroupUnreadEvent(int gid, int fid, int unreadCount, long readTimeStamp) {
        this.gid = gid;
        this.fid = fid;
        this.unreadCount = unreadCount;
        this.readTimeStamp = readTimeStamp;
    }
}
