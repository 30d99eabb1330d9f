/*
 * An event that carries no fields, so its type alone is the whole message to listeners.
 */
package com.yy.a.velrilor.basesdk.im.conversation.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ConversationRefreshEvent extends BaseParam {

    public ConversationRefreshEvent()
    {
    }
}
