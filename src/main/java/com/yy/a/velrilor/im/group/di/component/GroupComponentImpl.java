/*
 * Builds the group dependency graph. A builder takes a required RepositoryModule. The component
 * wraps that module's cache and remote factories in DoubleCheck providers, and inject hands their
 * instances to a GroupManagerImpl. The providers are created once in initialize, so every
 * GroupManagerImpl injected by the same component gets the same cache repository and the same
 * remote repository.
 */
package com.yy.a.velrilor.im.group.di.component;

import com.yy.app.velrilor.im.group.GroupManagerImpl;
import com.yy.app.velrilor.im.group.GroupManagerMembersInjector;
import com.yy.a.velrilor.im.group.di.module.ProvideCacheFactory;
import com.yy.a.velrilor.im.group.di.module.ProvideRemoteFactory;
import com.yy.a.velrilor.im.group.di.module.RepositoryModule;
import com.yy.a.velrilor.im.group.repository.cache.GroupInfoRepository;
import com.yy.a.velrilor.im.group.repository.remote.RemoteGroupRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupComponentImpl implements GroupComponent {
    private Provider<GroupInfoRepository> cacheProvider;
    private Provider<RemoteGroupRepository> remoteProvider;

    private GroupComponentImpl(GroupComponentBuilder builder) {
        initialize(builder);
    }

    public static GroupComponentBuilder builder() {
        return new GroupComponentBuilder();
    }

    private void initialize(final GroupComponentBuilder builder) {
        // DoubleCheck keeps the first value the factory returns, which makes the GroupScope
        // bindings one per component rather than one per injection.
        this.cacheProvider = DoubleCheck.provider(ProvideCacheFactory.create(builder.repositoryModule));
        this.remoteProvider = DoubleCheck.provider(ProvideRemoteFactory.create(builder.repositoryModule));
    }

    @Override
    public void inject(GroupManagerImpl groupManager) {
        injectFields(groupManager);
    }

    private GroupManagerImpl injectFields(GroupManagerImpl instance) {
        // Both get calls happen on each inject; after the first inject they return the kept
        // instances.
        GroupManagerMembersInjector.injectLocalRepository(instance, cacheProvider.get());
        GroupManagerMembersInjector.injectRemoteRepository(instance, remoteProvider.get());
        return instance;
    }

    public static final class GroupComponentBuilder {
        private RepositoryModule repositoryModule;

        private GroupComponentBuilder() {
        }

        public GroupComponent build() {
            // repositoryModule has no default, so build throws IllegalStateException until
            // repositoryModule has been called.
            if (repositoryModule == null) {
                throw new IllegalStateException(RepositoryModule.class.getCanonicalName() + " must be set");
            }
            return new GroupComponentImpl(this);
        }

        public GroupComponentBuilder repositoryModule(RepositoryModule repositoryModule) {
            // A null module is refused here, before build is ever reached.
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
            return this;
        }
    }
}
