/*
 * Supplies the chat and group chat database managers, both built from the Context and
 * ComponentHost given to the constructor.
 */
package com.yy.a.velrilor.im.chat.di.module;

import android.content.Context;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.im.chat.msgdb.manager.ChatManager;
import com.yy.a.velrilor.im.chat.di.scope.ChatScope;
import com.yy.a.velrilor.im.groupchat.db.manager.GroupChatDbManager;

import dagger.Module;
import dagger.Provides;

/**
 * 聊天相关
 */
@Module
public class ChatModule {
    private final Context context;
    private final ComponentHost config;

    public ChatModule(Context context, ComponentHost config) {
        this.context = context;
        this.config = config;

    }

    /**
     * Each call builds a new manager. The single shared instance comes from the scoped provider in
     * the component, not from this method.
     */
    @ChatScope
    @Provides
    public ChatManager provideChatManager() {
        return new ChatManager(context, config);
    }

    @ChatScope
    @Provides
    public GroupChatDbManager provideGroupChatManager() {
        return new GroupChatDbManager(context, config);
    }
}
