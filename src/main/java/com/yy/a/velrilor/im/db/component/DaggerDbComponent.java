/*
 * Wires three per-user database handles into repository and manager objects by field injection.
 * Builder.build() requires a DbModule and passes it to the constructor, where initialize() wraps
 * each module factory in DoubleCheck. Each database is therefore built on the first get(), and
 * that same instance is reused for the life of this component. Each public inject overload
 * forwards to a private helper that takes one provider's value and hands it to the target's
 * members injector. The user database feeds three targets, the chat wrapper three and the session
 * database one.
 */
package com.yy.a.velrilor.im.db.component;

import com.yy.a.velrilor.im.buddy.repository.impl.BuddyRepositoryImpl;
import com.yy.a.velrilor.im.buddy.repository.impl.BuddyRepositoryImpl_MembersInjector;
import com.yy.a.velrilor.im.chat.msgdb.manager.ChatDbManagerMembersInjector;
import com.yy.a.velrilor.im.chat.msgdb.manager.ChatManager;
import com.yy.a.velrilor.im.db.SessionDataBase;
import com.yy.a.velrilor.im.db.UserDatabase;
import com.yy.a.velrilor.im.db.module.ChatDbWrapperFactory;
import com.yy.a.velrilor.im.db.module.DbModule;
import com.yy.a.velrilor.im.db.module.SessionDataBaseFactory;
import com.yy.a.velrilor.im.db.module.UserDatabaseFactory;
import com.yy.app.velrilor.im.db.wrapper.ChatDbWrapper;
import com.yy.a.velrilor.im.group.repository.cache.GroupInfoRepository;
import com.yy.a.velrilor.im.group.repository.cache.GroupInfoRepositoryInjector;
import com.yy.a.velrilor.im.groupchat.db.manager.GroupChatDbManager;
import com.yy.a.velrilor.im.groupchat.db.manager.GroupChatDbManagerInjector;
import com.yy.app.velrilor.im.chat.repository.ChatMessageRepositoryImpl;
import com.yy.app.velrilor.im.chat.repository.ChatMessageRepositoryImpl_MembersInjector;
import com.yy.a.velrilor.im.session.db.presenter.SessionManager;
import com.yy.a.velrilor.im.session.db.presenter.SessionManager_MembersInjector;
import com.yy.a.velrilor.im.user.repository.local.LocalBuddyRepository;
import com.yy.a.velrilor.im.user.repository.local.LocalBuddyRepositoryInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDbComponent implements DbComponent {
    /**
     * Shared by the ChatManager, GroupChatDbManager and ChatMessageRepositoryImpl injections, so
     * all three receive one wrapper per component.
     */
    private Provider<ChatDbWrapper> chatDbWrapperProvider;

    private Provider<SessionDataBase> sessionDataBaseProvider;

    /**
     * Shared by the buddy, group info and local buddy repository injections.
     */
    private Provider<UserDatabase> userDatabaseProvider;

    private DaggerDbComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Nothing is opened here, because DoubleCheck only caches and each factory calls its module
     * method on the first get(). The order of these assignments does not matter, and the first
     * inject call pays for building the database.
     */
    private void initialize(final Builder builder) {
        this.userDatabaseProvider =
                DoubleCheck.provider(UserDatabaseFactory.create(builder.module));
        this.chatDbWrapperProvider =
                DoubleCheck.provider(ChatDbWrapperFactory.create(builder.module));
        this.sessionDataBaseProvider =
                DoubleCheck.provider(SessionDataBaseFactory.create(builder.module));
    }

    @Override
    public void inject(BuddyRepositoryImpl buddyRepository) {
        injectBuddyMember(buddyRepository);
    }

    @Override
    public void inject(GroupInfoRepository groupRepository) {
        injectGroupMember(groupRepository);
    }

    @Override
    public void inject(LocalBuddyRepository localRepository) {
        injectUserMember(localRepository);
    }

    @Override
    public void inject(ChatManager chatManager) {
        injectChatMessage(chatManager);
    }

    @Override
    public void inject(GroupChatDbManager groupChatDbManager) {
        injectGroupChatMember(groupChatDbManager);
    }

    @Override
    public void inject(SessionManager sessionManager) {
        injectSessionMember(sessionManager);
    }

    @Override
    public void inject(ChatMessageRepositoryImpl impl) {
        injectImMessage(impl);
    }

    private BuddyRepositoryImpl injectBuddyMember(BuddyRepositoryImpl instance) {
        // The first of the three user database injections triggers DbModule.provideUserDatabase(),
        // and later ones from any of those targets get the cached instance.
        BuddyRepositoryImpl_MembersInjector.injectDatabase(instance, userDatabaseProvider.get());
        return instance;
    }

    private GroupInfoRepository injectGroupMember(GroupInfoRepository instance) {
        GroupInfoRepositoryInjector.injectDatabase(instance, (userDatabaseProvider.get()));
        return instance;
    }

    private LocalBuddyRepository injectUserMember(LocalBuddyRepository instance) {
        LocalBuddyRepositoryInjector.injectDatabase(instance, (userDatabaseProvider.get()));
        return instance;
    }

    private ChatManager injectChatMessage(ChatManager instance) {
        // The chat wrapper follows the same lazy rule: whichever of ChatManager,
        // GroupChatDbManager or ChatMessageRepositoryImpl is injected first builds the Room
        // database with its migrations.
        ChatDbManagerMembersInjector.injectChatDbWrapper(instance, chatDbWrapperProvider.get());
        return instance;
    }

    private GroupChatDbManager injectGroupChatMember(GroupChatDbManager instance) {
        GroupChatDbManagerInjector.injectDbWrapper(instance, chatDbWrapperProvider.get());
        return instance;
    }

    private SessionManager injectSessionMember(SessionManager instance) {
        // Only SessionManager uses the session database, so this is the single call that ever
        // builds it.
        SessionManager_MembersInjector.injectSessionDataBase(
                instance, sessionDataBaseProvider.get());
        return instance;
    }

    private ChatMessageRepositoryImpl injectImMessage(ChatMessageRepositoryImpl instance) {
        ChatMessageRepositoryImpl_MembersInjector.injectChatDbWrapper(
                instance, chatDbWrapperProvider.get());
        return instance;
    }

    public static final class Builder {
        private DbModule module;

        private Builder() {}

        public DbComponent build() {
            // Throws IllegalStateException if setModule was never called, because every provider
            // in initialize() reads builder.module.
            if (module == null) {
                throw new IllegalStateException(
                        DbModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerDbComponent(this);
        }

        public Builder setModule(DbModule module) {
            // checkNotNull rejects null here, so a null module fails at set time rather than
            // slipping through to build().
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
