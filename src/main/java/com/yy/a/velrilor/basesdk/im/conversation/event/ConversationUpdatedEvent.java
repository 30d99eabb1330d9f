/*
 * Event payload wrapping one ConversationInfo in a public field; the constructor keeps the given
 * reference, so listeners see the same mutable object the sender holds.
 */
package com.yy.a.velrilor.basesdk.im.conversation.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;

public class ConversationUpdatedEvent extends BaseParam
{
    public ConversationInfo conversation;

    public ConversationUpdatedEvent(ConversationInfo conversation)
    {
        this.conversation = conversation;
    }
}
