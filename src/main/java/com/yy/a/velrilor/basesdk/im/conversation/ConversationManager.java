/*
 * Declares the contract for a component that holds ConversationInfo entries: adding and removing
 * them, reporting the current one, counting unread by type, publishing to listeners, marking all
 * read, and starting or stopping.
 */
package com.yy.a.velrilor.basesdk.im.conversation;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;

/**
 * 对话管理器接口
 */
public interface ConversationManager extends Component
{
    void add(ConversationInfo conversations);

    void remove(ConversationInfo conversation);

    // 获取当前会话
    ConversationInfo current();

    // 计算未读
    int countUnread(int... types);

    /**
     * Sends every stored conversation to the listeners.
     */
    void publishAllMessages();

    void markAllRead();

    void start();

    void stop();
}
