/*
 * Adapts DbModule.provideUserDatabase() to Dagger's Factory for the component's caching provider;
 * each get() on the factory itself asks the module to build a new database.
 */
package com.yy.a.velrilor.im.db.module;

import com.yy.a.velrilor.im.db.UserDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserDatabaseFactory implements Factory<UserDatabase> {
    private final DbModule module;

    public UserDatabaseFactory(DbModule module) {
        this.module = module;
    }

    @Override
    public UserDatabase get() {
        // A null return throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideUserDatabase(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserDatabase> create(DbModule module) {
        return new UserDatabaseFactory(module);
    }
}
