/*
 * Event object carrying one unread message count in a public field.
 */
package com.yy.a.velrilor.basesdk.im.session.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class UnreadCountEvent extends BaseParam {
    public int count;

    public UnreadCountEvent(int unreadCount) {
        this.count = unreadCount;
    }
}
