/*
 * Assigns ChatMessageRepositoryImpl.chatDbWrapper for dependency injection through the static
 * injectChatDbWrapper. injectMembers itself does nothing.
 */
package com.yy.app.velrilor.im.chat.repository;

import com.yy.app.velrilor.im.db.wrapper.ChatDbWrapper;

import dagger.MembersInjector;

public final class ChatMessageRepositoryImpl_MembersInjector implements MembersInjector<ChatMessageRepositoryImpl> {

    // Members are injected only through the static methods.
    @Override
    public void injectMembers(ChatMessageRepositoryImpl instance) {
    }
    public static void injectChatDbWrapper(ChatMessageRepositoryImpl instance, ChatDbWrapper chatDbWrapper) {
        instance.chatDbWrapper = chatDbWrapper;
    }
}
