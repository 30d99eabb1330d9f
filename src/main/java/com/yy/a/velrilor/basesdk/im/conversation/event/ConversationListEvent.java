/*
 * Event payload carrying a list of ConversationInfo; the constructor stores the caller's list
 * reference, so later changes to that list show through the public field.
 */
package com.yy.a.velrilor.basesdk.im.conversation.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;

import java.util.List;

public class ConversationListEvent extends BaseParam
{
    public List<ConversationInfo> conversations;

    public ConversationListEvent(List<ConversationInfo> conversations)
    {
        this.conversations = conversations;
    }
}
