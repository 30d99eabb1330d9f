/*
 * Implements ChannelActivityInjector. builder() and build() create the injector with a
 * ChannelModule, and injectActivity asks that module for a TemplateFactory, then passes it to
 * ChannelActivityMembersInjector_.injectTemplateFactory. Every injection gets a new factory,
 * because the module's provider method builds a new instance on each call.
 */
package com.yy.a.velrilor.channel.channelbase.inject.component;

import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.channel.channelbase.ChannelActivityMembersInjector_;
import com.yy.a.velrilor.channel.channelbase.inject.module.ChannelModule;
import com.yy.a.velrilor.channel.channelbase.inject.module.ChannelModuleProvideChannelFactory;

import dagger.internal.Preconditions;

public final class ChannelActivityMembersInjector implements ChannelActivityInjector {
  private ChannelModule providerModule;

  private ChannelActivityMembersInjector(Builder builder) {
    setProviderModule(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void setProviderModule(Builder builder) {
    this.providerModule = builder.module;
  }

    @Override
    public void injectActivity(ChannelActivity activity) {
    injectAndCheck(activity);
  }

  private ChannelActivity injectAndCheck(ChannelActivity activity) {
    ChannelActivityMembersInjector_.injectTemplateFactory(
        activity,
        Preconditions.checkNotNull(
            ChannelModuleProvideChannelFactory.proxyProvideChannel(providerModule),
            "Cannot return null from a non-@Nullable @Provides method"));
    return activity;
  }

  public static final class Builder {
    private ChannelModule module;

    private Builder() {}

    public ChannelActivityInjector build() {
      // Builder offers no setter, so build supplies a default ChannelModule.
      if (module == null) {
        this.module = new ChannelModule();
      }
      return new ChannelActivityMembersInjector(this);
    }
  }
}
