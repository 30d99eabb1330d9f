package com.yy.a.appmodel.message;

/** A conversation of the message list (a buddy's or a forum's) with its count of unread messages. */
public class ImMessage {

    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
