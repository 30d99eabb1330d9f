package com.yy.a.velrilor.im.group.di.component;

import com.yy.app.velrilor.im.group.GroupManager;
import com.yy.app.velrilor.im.group.GroupManagerMembersInjector;
import com.yy.a.velrilor.im.group.di.module.ProvideCacheFactory;
import com.yy.a.velrilor.im.group.di.module.ProvideRemoteFactory;
import com.yy.a.velrilor.im.group.di.module.RepositoryModule;
import com.yy.a.velrilor.im.group.repository.cache.GroupInfoRepository;
import com.yy.a.velrilor.im.group.repository.remote.RemoteGroupRepository;

import dagger.internal.d;
import dagger.internal.l;

import javax.a.c;

/**
 * Fills GroupManager's two repository fields from the RepositoryModule given to the builder.
 */
public final class GroupComponentImpl implements GroupComponent {
    private c<GroupInfoRepository> cacheProvider;
    private c<RemoteGroupRepository> remoteProvider;

    private GroupComponentImpl(GroupComponentBuilder builder) {
        initialize(builder);
    }

    public static GroupComponentBuilder builder() {
        return new GroupComponentBuilder();
    }

    /**
     * Both providers are built once, in the constructor. inject only reads from them.
     */
    private void initialize(final GroupComponentBuilder builder) {
        this.cacheProvider = d.a(ProvideCacheFactory.create(builder.repositoryModule));
        this.remoteProvider = d.a(ProvideRemoteFactory.create(builder.repositoryModule));
    }

    @Override
    public void inject(GroupManager groupManager) {
        injectFields(groupManager);
    }

    private GroupManager injectFields(GroupManager instance) {
        GroupManagerMembersInjector.injectLocalRepository(instance, cacheProvider.b());
        GroupManagerMembersInjector.injectRemoteRepository(instance, remoteProvider.b());
        return instance;
    }

    public static final class GroupComponentBuilder {
        private RepositoryModule repositoryModule;

        private GroupComponentBuilder() {
        }

        /**
         * Throws IllegalStateException if repositoryModule was never called, because both
         * factories in initialize read the module.
         */
        public GroupComponent build() {
            if (repositoryModule == null) {
                throw new IllegalStateException(RepositoryModule.class.getCanonicalName() + " must be set");
            }
            return new GroupComponentImpl(this);
        }

        /**
         * Returns this so calls can chain. It must be called before build.
         */
        public GroupComponentBuilder repositoryModule(RepositoryModule repositoryModule) {
            this.repositoryModule = l.a(repositoryModule);
            return this;
        }
    }
}
