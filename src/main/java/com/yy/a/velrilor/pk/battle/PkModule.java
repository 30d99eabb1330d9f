/*
 * Plugs a PkMessageHandler into the host's service connector, resets it when a PK result or
 * channel-change event arrives, and reports itself enabled while that handler is active. It also
 * fetches a list of web game items over HTTP once and caches it, posting a WebGameListEvent when
 * it arrives. onHostAttached must run before the other methods, because it sets the host, the
 * handler and the app key that the HTTP client is built from.
 */
package com.yy.a.velrilor.pk.battle;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.event.ChannelFourIdMessage;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent;
import com.yy.a.velrilor.basesdk.pk.guess.GuessWordCallback;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.basesdk.webgame.event.WebGameListEvent;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.pk.battle.api.PkApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PkModule extends ComponentManager implements ComponentHandler, GuessWordCallback {
    private ChannelService channel;
    private ServiceConnector service;
    private ComponentHost manager;
    private PkMessageHandler messageHandler;
    private String appKey;
    private PkApi api;
    /**
     * Cached item list, filled only by handleResponse; getAnchorStates hands out this same
     * instance, so the contents change after an async load.
     */
    private List<WebGameItemBean> pkItems = new ArrayList<>();

    public PkModule(Component parent) {
        super(parent);
        registerDependencies();
    }

    private void registerDependencies() {
        registerComponentClass(Component.class);
        registerComponentClass(GuessWordCallback.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void onHostAttached(ComponentHost manager, int flags) {
        this.manager = manager;

        channel = manager.getComponentById(2, ChannelService.class);
        service = manager.getComponentById(2, ServiceConnector.class);

        // Without a ServiceConnector under id 2 no handler is created, so isEnabled stays false
        // and both reset callbacks do nothing.
        if (service != null) {
            this.messageHandler = new PkMessageHandler(manager);
            service.addDataListener(this.messageHandler);
        }

        // The app key is read once here; getApi uses it when it first builds the client.
        appKey = manager.getComponentById(0, AppConfig.class).getAppKey();

        EventBus eventBus = manager.getComponentById(3, EventBus.class);
        if (eventBus != null) {
            // Ending a PK and switching channel both reset the handler, which clears its active
            // flag and stored pair.
            eventBus.subscribe(PkResultEvent.class, event -> onPkChanged(event));
            eventBus.subscribe(ChannelFourIdMessage.class, message -> onChannelChanged(message));
        }
    }

    private void onPkChanged(PkResultEvent event) throws Exception {
        if (messageHandler != null) {
            messageHandler.reset();
        }
    }

    private void onChannelChanged(ChannelFourIdMessage message) throws Exception{
        if (messageHandler != null) {
            messageHandler.reset();
        }
    }

    @Override
    public boolean isEnabled() {
        // False when there is no handler or the handler has not seen a type-6 message since its
        // last reset.
        return messageHandler != null && messageHandler.isActive();
    }

    @Override
    public List<WebGameItemBean> getAnchorStates() {
        // A fetch starts only while the cache is empty, and the current list is returned at once,
        // so the first call returns an empty list. Each call made while the list is still empty
        // starts another request.
        if (CollectionUtils.isEmpty(pkItems)) {
            // The request runs on the scheduled scheduler and results arrive on the Android main
            // thread, so pkItems is changed on the main thread.
            getApi().fetchConfigs(34, 0)
                    .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResponse<List<WebGameItemBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(HttpResponse<List<WebGameItemBean>> value) {
                            handleResponse(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
        return pkItems;
    }

    private void handleResponse(HttpResponse<List<WebGameItemBean>> response) {
        // The list is cleared and refilled in place, so any reference returned earlier by
        // getAnchorStates sees the new items.
        pkItems.clear();
        pkItems.addAll(response.getData());
        dispatchEvent(new WebGameListEvent(0, response.getData()));
    }

    private void dispatchEvent(BaseParam event) {
        EventListener el = manager.getComponentById(3, EventListener.class);
        if (el != null) {
            el.onEvent(event);
        }
    }

    private PkApi getApi() {
        // The client is built once on first use; the second check inside the class-wide lock stops
        // two threads from both creating it.
        if (api == null) {
            synchronized (PkModule.class) {
                if (api == null) {
                    api = HttpManager.createService(appKey).create(PkApi.class);
                }
            }
        }
        return api;
    }
}
