/*
 * Dagger members injector for ChatManager. Its static injectChatDbWrapper assigns the
 * package-private chatDbWrapper field directly, which compiles only because both classes are in
 * this package.
 */
package com.yy.a.velrilor.im.chat.msgdb.manager;

import com.yy.app.velrilor.im.db.wrapper.ChatDbWrapper;

import dagger.MembersInjector;

public final class ChatDbManagerMembersInjector implements MembersInjector<ChatManager> {

    // Members are injected only through the static methods.
    @Override
    public void injectMembers(ChatManager instance) {
    }
    public static void injectChatDbWrapper(ChatManager instance, ChatDbWrapper chatDbWrapper) {
        instance.chatDbWrapper = chatDbWrapper;
    }
}
