/*
 * Dagger factory that calls BuddyModule.provideRemoteRepository on every get and rejects a null
 * result with a NullPointerException carrying a fixed message. DaggerBuddyComponent wraps the
 * factory from create in DoubleCheck, which limits it to one call.
 */
package com.yy.a.velrilor.im.buddy.module;

import com.yy.a.velrilor.im.buddy.repository.remote.ImBuddyRemoteSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteRepositoryFactory implements Factory<ImBuddyRemoteSource> {
    private final BuddyModule module;

    public RemoteRepositoryFactory(BuddyModule module) {
        this.module = module;
    }

    @Override
    public ImBuddyRemoteSource get() {
        return getRemoteRepository();
    }

    public ImBuddyRemoteSource getRemoteRepository() {
        return Preconditions.checkNotNull(module.provideRemoteRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImBuddyRemoteSource> create(BuddyModule module) {
        return new RemoteRepositoryFactory(module);
    }


}
