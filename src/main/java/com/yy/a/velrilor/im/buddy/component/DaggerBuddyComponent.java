/*
 * Implements BuddyComponent: the Builder requires a BuddyModule, initialize wraps each module
 * factory in DoubleCheck, and inject passes the resulting instances to
 * BuddyServiceMembersInjector. Each provider calls the module at most once and then keeps
 * returning the same object.
 */
package com.yy.a.velrilor.im.buddy.component;

import com.yy.a.velrilor.im.buddy.BuddyService;
import com.yy.a.velrilor.im.buddy.BuddyServiceMembersInjector;
import com.yy.a.velrilor.im.buddy.module.BuddyModule;
import com.yy.a.velrilor.im.buddy.module.RemoteRepositoryFactory;
import com.yy.a.velrilor.im.buddy.module.RepositoryFactory;
import com.yy.a.velrilor.im.buddy.repository.impl.BuddyRepositoryImpl;
import com.yy.a.velrilor.im.buddy.repository.remote.ImBuddyRemoteSource;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBuddyComponent implements BuddyComponent {
    private Provider<BuddyRepositoryImpl> repositoryProvider;

    private Provider<ImBuddyRemoteSource> remoteRepositoryProvider;

    private DaggerBuddyComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Because of DoubleCheck, every BuddyService injected by one component instance shares one
        // repository and one remote source, each created lazily on the first inject.
        this.repositoryProvider = DoubleCheck.provider(RepositoryFactory.create(builder.module));
        this.remoteRepositoryProvider = DoubleCheck.provider(RemoteRepositoryFactory.create(builder.module));
    }

    @Override
    public void inject(BuddyService service) {
        injectMembers(service);
    }

    private BuddyService injectMembers(BuddyService instance) {
        // The repository is injected before the remote source, so the repository is created first
        // on the first call.
        BuddyServiceMembersInjector.injectBuddyRepository(instance, repositoryProvider.get());
        BuddyServiceMembersInjector.injectRemoteRepository(instance, remoteRepositoryProvider.get());
        return instance;
    }

    public static final class Builder {
        private BuddyModule module;

        private Builder() {

        }

        public BuddyComponent build() {
            // A builder whose module was never set fails here with IllegalStateException; passing
            // null to module already fails in checkNotNull.
            if (module == null) {
                throw new IllegalStateException(BuddyModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerBuddyComponent(this);
        }

        public Builder module(BuddyModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
