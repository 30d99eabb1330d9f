/*
 * Dagger members injector for Im1v1ChatService. Its instance method does nothing; the static
 * injectListener assigns chatStore directly.
 */
package com.yy.velrilor.im.chat;

import com.yy.a.velrilor.im.chat.msgdb.manager.ChatManager;

import dagger.MembersInjector;

public final class ChatMembersInjector implements MembersInjector<Im1v1ChatService> {

    // Members are injected only through the static methods.
    @Override
    public void injectMembers(Im1v1ChatService instance) {
    }
    public static void injectListener(Im1v1ChatService instance, ChatManager chatStore) {
        instance.chatStore = chatStore;
    }

}
