/*
 * Factory around BusModule.provideRxBus: get() adds a Preconditions null check to the module's
 * result.
 */
package com.yy.a.velrilor.bus.di.module;

import com.yy.a.velrilor.bus.core.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusModuleProvideRxBusFactory implements Factory {

  private BusModule module;

  public BusModuleProvideRxBusFactory(BusModule module) {
    this.module = module;
  }

  @Override
  public RxBus get() {
    return Preconditions.checkNotNull(module.provideRxBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Unchecked static path; DaggerBusComponent wraps it in its own null check.
   */
  public static RxBus provideRxBusProxy(BusModule instance) {
    return instance.provideRxBus();
  }
}
