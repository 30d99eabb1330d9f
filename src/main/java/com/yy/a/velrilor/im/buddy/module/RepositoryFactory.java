/*
 * Dagger factory that calls BuddyModule.provideRepository on every get, throwing
 * NullPointerException with a fixed message if the module returns null. DaggerBuddyComponent
 * obtains it through create and memoizes it with DoubleCheck.
 */
package com.yy.a.velrilor.im.buddy.module;

import com.yy.a.velrilor.im.buddy.repository.impl.BuddyRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<BuddyRepositoryImpl> {
    private final BuddyModule module;

    public RepositoryFactory(BuddyModule module) {
        this.module = module;
    }

    @Override
    public BuddyRepositoryImpl get() {
        return getRepository();
    }

    public BuddyRepositoryImpl getRepository() {
        return Preconditions.checkNotNull(module.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BuddyRepositoryImpl> create(BuddyModule module) {
        return new RepositoryFactory(module);
    }


}
