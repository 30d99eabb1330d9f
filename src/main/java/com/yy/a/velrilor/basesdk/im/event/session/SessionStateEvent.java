/*
 * Event payload pairing an int eventType with a ChatSessionItem; both fields are public and
 * mutable, and the constructor stores them unchanged.
 */
package com.yy.a.velrilor.basesdk.im.event.session;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;

public class SessionStateEvent extends BaseParam
{
    public int eventType;
    public ChatSessionItem session;

    public SessionStateEvent(int eventType, ChatSessionItem session)
    {
        this.eventType = eventType;
        this.session = session;
    }
}
