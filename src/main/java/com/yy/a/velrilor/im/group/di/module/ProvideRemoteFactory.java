/*
 * Supplies a RemoteGroupRepository by calling the module's provide method on every get, and throws
 * a NullPointerException on null. A new repository is built on each get unless a DoubleCheck
 * wrapper sits in front.
 */
package com.yy.a.velrilor.im.group.di.module;

import com.yy.a.velrilor.im.group.repository.remote.RemoteGroupRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRemoteFactory implements Factory<RemoteGroupRepository> {
    private final RepositoryModule module;

    public ProvideRemoteFactory(RepositoryModule module) {
        this.module = module;
    }

    public RemoteGroupRepository get() {
        return Preconditions.checkNotNull(module.provideRemoteGroupRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RemoteGroupRepository> create(RepositoryModule module) {
        return new ProvideRemoteFactory(module);
    }
}
