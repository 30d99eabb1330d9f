/*
 * Event payload of four ints and a message string, all public and assigned straight from the
 * constructor arguments in declaration order; nothing validates the ids or the count.
 */
package com.yy.a.velrilor.basesdk.im.event.session;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 会话的更新事件参数
 */

public class SessionUpdateEvent extends BaseParam
{
    public int state;
    public int sessionId;
    public int subSessionId;
    public int count;
    public String message;

    public SessionUpdateEvent(int state, int sessionId, int subSessionId, int count, String message)
    {
        this.state = state;
        this.sessionId = sessionId;
        this.subSessionId = subSessionId;
        this.count = count;
        this.message = message;
    }
}
