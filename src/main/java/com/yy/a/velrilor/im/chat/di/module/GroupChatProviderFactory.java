/*
 * Adapts ChatModule.provideGroupChatManager to Dagger's Factory interface. get() delegates to
 * createGroupChatManager, which calls the module anew each time and stores nothing, so
 * single-instance behaviour depends on the wrapper around it.
 */
package com.yy.a.velrilor.im.chat.di.module;

import com.yy.a.velrilor.im.groupchat.db.manager.GroupChatDbManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupChatProviderFactory implements Factory<GroupChatDbManager> {
  private final ChatModule module;

  public GroupChatProviderFactory(ChatModule module) {
    this.module = module;
  }

  @Override
  public GroupChatDbManager get() {
    return createGroupChatManager();
  }

  public GroupChatDbManager createGroupChatManager() {
    return Preconditions.checkNotNull(module.provideGroupChatManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupChatDbManager> create(ChatModule module) {
    return new GroupChatProviderFactory(module);
  }
}
