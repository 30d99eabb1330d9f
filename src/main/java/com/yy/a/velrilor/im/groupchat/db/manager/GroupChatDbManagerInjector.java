/*
 * Member injector for GroupChatDbManager whose injectMembers does nothing. dbWrapper is set only
 * through the static injectDbWrapper, which writes the package-private field directly.
 */
package com.yy.a.velrilor.im.groupchat.db.manager;

import com.yy.app.velrilor.im.db.wrapper.ChatDbWrapper;

import dagger.MembersInjector;

public final class GroupChatDbManagerInjector implements MembersInjector<GroupChatDbManager> {

    @Override
    public void injectMembers(GroupChatDbManager instance) {
    }

    public static void injectDbWrapper(GroupChatDbManager instance, ChatDbWrapper dbWrapper) {
        instance.dbWrapper = dbWrapper;
    }
}
