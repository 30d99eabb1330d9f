/*
 * Supplies BuddyInfoRemote instances the same way LocalRepositoryFactory supplies local ones. Each
 * get calls provideRemoteRepository, which builds a new object, and a null result throws
 * NullPointerException.
 */
package com.yy.a.velrilor.im.user.module;

import com.yy.app.velrilor.im.user.repository.remote.BuddyInfoRemote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteRepositoryFactory implements Factory<BuddyInfoRemote> {
    private final RepositoryModule module;

    public RemoteRepositoryFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public BuddyInfoRemote get() {
        return Preconditions.checkNotNull(module.provideRemoteRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The returned factory does no caching of its own.
     */
    public static Factory<BuddyInfoRemote> create(RepositoryModule module) {
        return new RemoteRepositoryFactory(module);
    }
}
