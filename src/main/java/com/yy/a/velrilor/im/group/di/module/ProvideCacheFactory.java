/*
 * Supplies a GroupInfoRepository by calling the module's provide method on every get, and throws a
 * NullPointerException if that returns null. It keeps nothing itself; the component's DoubleCheck
 * wrapper does.
 */
package com.yy.a.velrilor.im.group.di.module;

import com.yy.a.velrilor.im.group.repository.cache.GroupInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCacheFactory implements Factory<GroupInfoRepository> {
    private final RepositoryModule module;

    public ProvideCacheFactory(RepositoryModule module) {
        this.module = module;
    }

    public GroupInfoRepository get() {
        return Preconditions.checkNotNull(module.provideGroupInfoCache(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GroupInfoRepository> create(RepositoryModule module) {
        return new ProvideCacheFactory(module);
    }
}
