/*
 * Declares a chat-scoped Dagger component whose two methods fill dependencies into an
 * Im1v1ChatService or a GroupChatManager supplied by the caller.
 */
package com.yy.a.velrilor.im.chat.di.component;

import com.yy.velrilor.im.chat.Im1v1ChatService;
import com.yy.a.velrilor.im.chat.di.scope.ChatScope;
import com.yy.app.velrilor.im.groupchat.GroupChatManager;

import dagger.Component;

@ChatScope
@Component
public interface ChatComponent {
    void dispatch(Im1v1ChatService chatService);

    void dispatch(GroupChatManager groupChatManager);
}
