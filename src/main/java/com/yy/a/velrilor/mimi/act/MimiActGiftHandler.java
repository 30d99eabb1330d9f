/*
 * Wraps a Component so it also serves as a ComponentHandler and an ActivityPackListener.
 * Construction registers those three interfaces and takes the HTTP base URL from MimiChannelInfo.
 * Attaching to a host reads the service id from MimiChannelInfo and registers a
 * MimiActEventHandler with the host's ServiceConnector, so matching broadcasts become events.
 * Separately, onActivityPack fetches the gift pack status over HTTP. It keeps only successful,
 * not-yet-obtained results, converts them to ActivityPack01 and hands them to the caller's
 * callback on the Android main thread.
 */
package com.yy.a.velrilor.mimi.act;

import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.LazyValue;
import com.yy.velrilor.mimi.MimiChannelInfo;
import com.yy.a.velrilor.basesdk.mimi.listener.ActivityPackListener;
import com.yy.a.velrilor.mimi.act.api.MimiActApi;
import com.yy.a.velrilor.mimi.act.api.MimiActGiftPack;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * Decorator registered as Component, ComponentHandler and ActivityPackListener. It routes service
 * data to a MimiActEventHandler and queries the activity gift pack over HTTP.
 */
class MimiActGiftHandler extends ComponentManager
        implements ComponentHandler, ActivityPackListener {

    private MimiActEventHandler eventHandler;
    private ServiceConnector eventService;
    private ChannelService channelService;
    /**
     * Only a default; onHostAttached replaces it with MimiChannelInfo's type before the event
     * handler is built.
     */
    private int serviceId = 10510;
    private String baseUrl;

    /**
     * create() builds the API against baseUrl, so baseUrl must already be set by initBindings
     * before the first get(), which happens in onActivityPack.
     */
    LazyValue<MimiActApi> giftPackFetcher = new LazyValue<MimiActApi>() {
        @Override
        protected MimiActApi create() {
            return createApi();
        }

        protected MimiActApi createApi() {
            return HttpManager.createService(baseUrl).create(MimiActApi.class);
        }
    };

    MimiActGiftHandler(Component component) {
        super(component);
        initBindings();
    }

    /**
     * Runs from the constructor right after super(component); the MimiChannelInfo title is used as
     * the HTTP base URL for giftPackFetcher.
     */
    private void initBindings() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(ActivityPackListener.class);
        baseUrl = this.getComponent(MimiChannelInfo.class).getTitle();
    }

    @Override
    public void onHostAttached(ComponentHost host, int id) {
        serviceId = this.getComponent(MimiChannelInfo.class).getType();
        channelService = host.getComponentById(2, ChannelService.class);
        eventService = host.getComponentById(2, ServiceConnector.class);
        eventHandler = new MimiActEventHandler(serviceId, host);
        if(eventService != null)
            eventService.addDataListener(eventHandler);
    }

    @Override
    public void onActivityPack(SimpleCallback<ActivityPack01> callback) {
        // A null callback returns before any request is made.
        if (callback == null) {
            return;
        }
        String token = AuthSDK.d();
        giftPackFetcher.get().getActivityStatus(token)
                .filter(new Predicate<MimiActGiftPack>() {
                            @Override
                            public boolean test(MimiActGiftPack res) throws Exception {
                                // Keeps only responses with result 0 whose info.obtained is not 1;
                                // a response failing this test is dropped, so the stream ends
                                // without calling either callback method.
                                return res.result == 0 && res.info.obtained != 1;
                            }
                        })
                .map(new Function<MimiActGiftPack, ActivityPack01>() {
                    @Override
                    public ActivityPack01 apply(MimiActGiftPack result) throws Exception {
                        ActivityPack01 actGiftPack = new ActivityPack01();
                        actGiftPack.actId = result.info.actId;
                        actGiftPack.actUrl = result.info.actUrl;
                        actGiftPack.popWin = result.info.popWin;
                        actGiftPack.uid = result.info.uid;
                        actGiftPack.width = result.info.width;
                        actGiftPack.height = result.info.height;
                        return actGiftPack;
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityPack01>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActivityPack01 actGiftPack) {
                        callback.onSuccess(actGiftPack);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network, parsing and mapping errors all end here as one failure message
                        // built from the exception text.
                        callback.onFailure("mimi queryActGiftPack false errMsg:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
