/*
 * Implements ChatComponent. A Builder must be given a ChatModule, and the component it builds
 * holds two scoped providers that lazily create one ChatManager and one GroupChatDbManager from
 * that module. Each dispatch call passes the matching instance to the target through its members
 * injector. Every chat service or group chat manager injected by the same component therefore
 * shares those instances.
 */
package com.yy.a.velrilor.im.chat.di.component;

import com.yy.velrilor.im.chat.ChatMembersInjector;
import com.yy.velrilor.im.chat.Im1v1ChatService;
import com.yy.a.velrilor.im.chat.msgdb.manager.ChatManager;
import com.yy.a.velrilor.im.chat.di.module.ChatModule;
import com.yy.a.velrilor.im.chat.di.module.ChatProviderFactory;
import com.yy.a.velrilor.im.chat.di.module.GroupChatProviderFactory;
import com.yy.app.velrilor.im.groupchat.GroupChatManager;
import com.yy.app.velrilor.im.groupchat.GroupChatMembersInjector;
import com.yy.a.velrilor.im.groupchat.db.manager.GroupChatDbManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerChatComponent implements ChatComponent {
  private Provider<ChatManager> chatProvider;

  private Provider<GroupChatDbManager> groupChatProvider;

  private DaggerChatComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck wraps each factory so that the module's provide method runs only on the first
    // get(), and later dispatches reuse that object, as ChatScope requires. A component built from
    // another Builder gets its own instances.
    this.chatProvider = DoubleCheck.provider(ChatProviderFactory.create(builder.chatModule));
    this.groupChatProvider = DoubleCheck.provider(GroupChatProviderFactory.create(builder.chatModule));
  }

  @Override
  public void dispatch(Im1v1ChatService chatService) {
    injectChat(chatService);
  }

  @Override
  public void dispatch(GroupChatManager groupChatManager) {
    injectGroupChat(groupChatManager);
  }

  private Im1v1ChatService injectChat(Im1v1ChatService instance) {
    ChatMembersInjector.injectListener(instance, chatProvider.get());
    return instance;
  }

  private GroupChatManager injectGroupChat(GroupChatManager instance) {
    GroupChatMembersInjector.injectDependency(instance, groupChatProvider.get());
    return instance;
  }

  public static final class Builder {
    private ChatModule chatModule;

    private Builder() {
    }

    public ChatComponent build() {
      // build throws IllegalStateException when chatModule was never called, because both
      // providers need the module.
      if (chatModule == null) {
        throw new IllegalStateException(ChatModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerChatComponent(this);
    }

    public Builder chatModule(ChatModule chatModule) {
      // Passing null fails here with a NullPointerException, rather than later in build.
      this.chatModule = Preconditions.checkNotNull(chatModule);
      return this;
    }
  }
}
