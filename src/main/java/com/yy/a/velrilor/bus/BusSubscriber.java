/*
 * Event bus component that joins two parts: message handlers are bound to protocol sources through
 * an EventDispatcher, and BaseParam events are posted to and received from an RxBus. Construction
 * injects both through a freshly built Dagger component, then registers the instance under
 * Component, EventBus and EventListener. Because every instance builds its own component, each
 * BusSubscriber has its own RxBus, so events posted through one instance reach only that
 * instance's subscribers.
 */
package com.yy.a.velrilor.bus;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.bus.core.EventDispatcher;
import com.yy.a.velrilor.bus.core.RxBus;
import com.yy.a.velrilor.bus.di.component.DaggerBusComponent;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.mobile.MessageHandler;
import com.bratevik.base.ProtoWatchable;
import com.bratevik.outlet.SessionApi;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

/**
 * Event bus component.
 */
public class BusSubscriber extends ComponentRegistry implements EventListener, EventBus {

    /**
     * Package-private so BusSubscriberMembersInjector, in the same package, can assign it.
     */
    @Inject
    EventDispatcher dispatcher;

    @Inject
    RxBus rxBus;

    public BusSubscriber() {
        registerEvents();
    }

    private void registerEvents() {
        // Injection comes first, so both fields are set before the instance is registered under
        // its types.
        injectDependencies();
        registerType(Component.class);
        registerType(EventBus.class);
        registerType(EventListener.class);
    }

    private void injectDependencies() {
        DaggerBusComponent
                .builder()
                .build()
                .inject(this);
    }

    /**
     * Both send overloads go through one dispatcher; each binding keeps its own handler.
     */
    @Override
    public void send(ProtoWatchable parserBase, MessageHandler handler) {
        dispatcher.bindToBase(parserBase, handler);
    }

    @Override
    public void send(SessionApi owner, MessageHandler handler) {
        dispatcher.bindToOutlet(owner, handler);
    }

    @Override
    public <T extends BaseParam> Disposable subscribe(Class<T> tClass, Consumer<? super T> consumer) {
        // Without a thread choice, events are delivered on the SchedulerProvider's scheduled
        // scheduler.
        return rxBus.subscribe2(tClass, SchedulerProvider.getInstance().getScheduledScheduler(), consumer);
    }

    @Override
    public <T extends BaseParam> Disposable subscribe(Class<T> tClass, Consumer<? super T> consumer, boolean mainThread) {
        // true delivers on the Android main thread; false uses the same scheduler as the
        // two-argument overload.
        Scheduler scheduler = mainThread ? AndroidSchedulers.mainThread() : SchedulerProvider.getInstance().getScheduledScheduler();

        return rxBus.subscribe2(tClass, scheduler, consumer);
    }

    @Override
    public <T extends BaseParam> Observable<T> observe(Class<T> tClass) {
        // Returns the type-filtered stream with no scheduler applied; callers choose threads and
        // dispose the subscription themselves.
        return rxBus.observe(tClass);
    }

    @Override
    public void unsubscribe(Disposable entry) {
        // Wraps the single entry so both overloads share disposeAll's null and already-disposed
        // checks.
        unsubscribe(new Disposable[]{entry});
    }

    @Override
    public void unsubscribe(Disposable[] entries)  {
        rxBus.disposeAll(entries);
    }

    @Override
    public void onEvent(BaseParam param) {
        // Every current subscriber whose class param is an instance of receives it; later
        // subscribers do not, since the relay keeps no history.
        rxBus.post(param);
    }
}
