/*
 * Adapts ChatModule.provideChatManager to Dagger's Factory interface. Every get() asks the module
 * again and keeps no instance, so caching is left to the wrapper around it.
 */
package com.yy.a.velrilor.im.chat.di.module;

import com.yy.a.velrilor.im.chat.msgdb.manager.ChatManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatProviderFactory implements Factory<ChatManager> {
  private final ChatModule module;

  public ChatProviderFactory(ChatModule module) {
    this.module = module;
  }

  @Override
  public ChatManager get() {
    return createChatManager();
  }

  public ChatManager createChatManager() {
    // A null result is rejected with a NullPointerException that carries the shown message.
    return Preconditions.checkNotNull(module.provideChatManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatManager> create(ChatModule module) {
    return new ChatProviderFactory(module);
  }
}
