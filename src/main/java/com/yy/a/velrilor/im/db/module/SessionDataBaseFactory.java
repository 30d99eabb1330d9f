/*
 * Adapts DbModule.provideSessionDatabase() to Dagger's Factory for the component's caching
 * provider; each get() on the factory itself asks the module to build a new database.
 */
package com.yy.a.velrilor.im.db.module;

import com.yy.a.velrilor.im.db.SessionDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionDataBaseFactory implements Factory<SessionDataBase> {
    private final DbModule module;

    public SessionDataBaseFactory(DbModule module) {
        this.module = module;
    }

    @Override
    public SessionDataBase get() {
        // A null return throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideSessionDatabase(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SessionDataBase> create(DbModule module) {
        return new SessionDataBaseFactory(module);
    }
}
