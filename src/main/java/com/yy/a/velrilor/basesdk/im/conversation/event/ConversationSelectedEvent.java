/*
 * Event payload wrapping one ConversationInfo; the field has no access modifier, so it is
 * package-private and code outside this package cannot read it.
 */
package com.yy.a.velrilor.basesdk.im.conversation.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;

public class ConversationSelectedEvent extends BaseParam
{
    ConversationInfo conversation;

    public ConversationSelectedEvent(ConversationInfo conversation)
    {
        this.conversation = conversation;
    }
}
