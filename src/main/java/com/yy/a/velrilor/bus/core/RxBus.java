/*
 * Type-filtered event stream over one relay: post pushes events in, and observe and subscribe2
 * read them back by class.
 */
package com.yy.a.velrilor.bus.core;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxBus {
  private Relay<Object> relay = null;

  public RxBus() {
    // PublishRelay replays nothing to late subscribers; toSerialized orders accept calls coming
    // from different threads.
    this.relay = PublishRelay.create().toSerialized();
  }

  public void post(BaseParam event) {
    relay.accept(event);
  }

  public <T> Disposable subscribe2(Class<T> tClass, Scheduler scheduler, Consumer<? super T> consumer) {
    // Subscription work runs on the scheduled scheduler, then delivery switches to the caller's
    // scheduler.
    return observe(tClass)
        .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
        .observeOn(scheduler)
        .subscribe(consumer);
  }

  public <T> Observable<T> observe(Class<T> tClass) {
    // ofType keeps events that are instances of tClass, so instances of its subclasses are
    // delivered too.
    return relay.ofType(tClass);
  }

  public void disposeAll(Disposable[] entries) {
    // The array itself must be non-null; null slots and already disposed entries are skipped.
    for (int i = 0; i < entries.length; i++) {
      if (entries[i] != null && !entries[i].isDisposed()) {
        entries[i].dispose();
      }
    }
  }
}
