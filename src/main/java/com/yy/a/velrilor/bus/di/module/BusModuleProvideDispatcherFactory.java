/*
 * Factory around BusModule.provideDispatcher: get() null-checks the module's result with Dagger's
 * Preconditions.
 */
package com.yy.a.velrilor.bus.di.module;

import com.yy.a.velrilor.bus.core.EventDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusModuleProvideDispatcherFactory implements Factory {

  private BusModule module;

  public BusModuleProvideDispatcherFactory(BusModule module) {
    this.module = module;
  }

  @Override
  public EventDispatcher get() {
    return Preconditions.checkNotNull(module.provideDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static path without the null check; DaggerBusComponent applies that check itself around this
   * call.
   */
  public static EventDispatcher provideDispatcherProxy(BusModule instance) {
    return instance.provideDispatcher();
  }
}
