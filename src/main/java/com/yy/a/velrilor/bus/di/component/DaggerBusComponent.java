/*
 * Dagger component that fills a BusSubscriber's dispatcher and rxBus fields from a BusModule. The
 * builder supplies the module, and inject calls the module's provide methods through the factory
 * proxies, null-checking each result before it is assigned.
 */
package com.yy.a.velrilor.bus.di.component;

import com.yy.a.velrilor.bus.BusSubscriber;
import com.yy.a.velrilor.bus.BusSubscriberMembersInjector;
import com.yy.a.velrilor.bus.di.module.BusModule;
import com.yy.a.velrilor.bus.di.module.BusModuleProvideDispatcherFactory;
import com.yy.a.velrilor.bus.di.module.BusModuleProvideRxBusFactory;

import dagger.internal.Preconditions;

public final class DaggerBusComponent implements BusComponent {

  public static Builder builder() {
    return new Builder();
  }

  private BusModule busModule;

  private DaggerBusComponent(Builder builder) {
    initialize(builder);
  }

  private void initialize(final Builder builder) {
    this.busModule = builder.busModule;
  }

  @Override
  public void inject(BusSubscriber subscriber) {
    injectSubscriber(subscriber);
  }

  private BusSubscriber injectSubscriber(BusSubscriber instance) {
    // Each inject call asks the module again, so every injected subscriber receives new objects
    // from the provide methods.
    BusSubscriberMembersInjector.injectDispatcher(instance, Preconditions.checkNotNull(BusModuleProvideDispatcherFactory.provideDispatcherProxy(busModule), "Cannot return null from a non-@Nullable @Provides method"));
    BusSubscriberMembersInjector.injectRxBus(instance, Preconditions.checkNotNull(BusModuleProvideRxBusFactory.provideRxBusProxy(busModule), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private BusModule busModule;

    private Builder() {
    }

    public BusComponent build() {
      // The builder offers no way to set a module, so build always creates a new BusModule.
      if (busModule == null) {
        this.busModule = new BusModule();
      }
      return new DaggerBusComponent(this);
    }
  }
}
