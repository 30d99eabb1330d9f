/*
 * Supplies LocalBuddyRepository instances by calling RepositoryModule.provideLocalRepository on
 * every get, which constructs a new object each time. Reuse comes only from wrapping the factory
 * in DoubleCheck.
 */
package com.yy.a.velrilor.im.user.module;

import com.yy.a.velrilor.im.user.repository.local.LocalBuddyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalRepositoryFactory implements Factory<LocalBuddyRepository> {
    private final RepositoryModule module;

    public LocalRepositoryFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public LocalBuddyRepository get() {
        // A null from the module becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideLocalRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LocalBuddyRepository> create(RepositoryModule module) {
        return new LocalRepositoryFactory(module);
    }
}
