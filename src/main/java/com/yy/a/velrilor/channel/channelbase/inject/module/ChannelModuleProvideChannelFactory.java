/*
 * Factory wrapper around ChannelModule.provideChannel: get and provideChannel call it on the
 * module field with a null check, while the static proxyProvideChannel calls it on the passed
 * module without one.
 */
package com.yy.a.velrilor.channel.channelbase.inject.module;

import com.yy.a.velrilor.channel.channelbase.TemplateFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChannelModuleProvideChannelFactory implements Factory {
  private ChannelModule module;

  @Override
  public Object get() {
    return provideChannel();
  }

  public TemplateFactory provideChannel() {
    return Preconditions.checkNotNull(
        module.provideChannel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TemplateFactory proxyProvideChannel(ChannelModule instance) {
    return instance.provideChannel();
  }
}
