/*
 * Dagger members injector for GroupChatManager whose interface method does nothing; the message
 * store is set only through the static injectDependency.
 */
package com.yy.app.velrilor.im.groupchat;

import com.yy.a.velrilor.im.groupchat.db.manager.GroupChatDbManager;

import dagger.MembersInjector;

public final class GroupChatMembersInjector implements MembersInjector<GroupChatManager> {

    // Members are injected only through the static methods.
    @Override
    public void injectMembers(GroupChatManager instance) {
    }

    /**
     * Replaces manager.msgStore with the given store, null included.
     */
    public static void injectDependency(GroupChatManager manager, GroupChatDbManager dbManager) {
        manager.msgStore = dbManager;
    }
}
