package com.yy.a.velrilor.bus;

import com.yy.a.velrilor.bus.core.EventDispatcher;
import com.yy.a.velrilor.bus.core.RxBus;

/**
 * Plain field setters; the BusSubscriber fields are package-private so this class can assign them.
 */
public final class BusSubscriberMembersInjector {

  public static void injectDispatcher(BusSubscriber instance, EventDispatcher dispatcher) {
    instance.dispatcher = dispatcher;
  }

  public static void injectRxBus(BusSubscriber instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
