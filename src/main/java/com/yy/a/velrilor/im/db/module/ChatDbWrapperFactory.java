/*
 * Adapts DbModule.provideChatDatabase() to Dagger's Factory so the component can wrap it in a
 * caching provider; each get() on the factory itself calls the module again and builds a new
 * wrapper.
 */
package com.yy.a.velrilor.im.db.module;

import com.yy.app.velrilor.im.db.wrapper.ChatDbWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatDbWrapperFactory implements Factory<ChatDbWrapper> {
    private final DbModule module;

    public ChatDbWrapperFactory(DbModule module) {
        this.module = module;
    }

    @Override
    public ChatDbWrapper get() {
        // A null return throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideChatDatabase(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ChatDbWrapper> create(DbModule module) {
        return new ChatDbWrapperFactory(module);
    }
}
