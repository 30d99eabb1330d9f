/*
 * Gift actions become packets sent through the host's service connector, and fast-gift
 * configuration is loaded over HTTP and published as an event. onHostAttached must run first. It
 * resolves the service id, the connector, the channel service, the event listener and the base URL
 * that the request methods rely on. It also installs a GiftEventHandler as the connector's data
 * listener, and getGifts and findGift read that handler's cache. Packet sends are skipped while
 * the connector or the channel service is missing.
 */
package com.yy.app.velrilor.mimi.gift;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiFastGiftCfg;
import com.yy.a.velrilor.basesdk.mimi.fastgift.FastGiftView2;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.FastGiftCfgEvent;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.mimi.MimiChannelInfo;
import com.yy.a.velrilor.mimi.pcs.BattleAppRequest;
import com.yy.a.velrilor.mimi.pcs.IntStringRequest;
import com.yy.a.velrilor.mimi.pcs.UserTextRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Component manager that sends channel packets for gift actions and loads fast-gift config over
 * HTTP. It registers itself under FastGiftView2, among other classes.
 */
class MimiGiftPresenter extends ComponentManager implements ComponentHandler, FastGiftView2 {
    private ServiceConnector service;
    private ChannelService channelService;
    private GiftEventHandler giftCache;
    /**
     * Starts at 10510 and is overwritten in onHostAttached with the type from MimiChannelInfo;
     * each packet uses the value current when it is sent.
     */
    private int serviceId = 10510;
    private EventListener listener;
    private GiftConfigApi api;
    /**
     * Set in onHostAttached. getApi reads it only when it first builds the client, so later
     * changes have no effect on that client.
     */
    private String baseUrl;
    private ComponentHost host;

    MimiGiftPresenter(Component bus) {
        super(bus);
        registerServices();
    }

    /**
     * Registers this object under three interfaces, so a component lookup by any of them returns
     * it.
     */
    private void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(FastGiftView2.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int hostId) {
        this.host = host;
        serviceId = getComponent(MimiChannelInfo.class).getType();
        service = host.getComponentById(2, ServiceConnector.class);
        channelService = host.getComponentById(2, ChannelService.class);
        // Built after serviceId is reassigned, so the handler receives the channel type rather
        // than the starting value.
        giftCache = new GiftEventHandler(serviceId, host);
        service.addDataListener(giftCache);
        listener = host.getComponentById(3, EventListener.class);
        AppConfig appConfig = host.getComponentById(0, AppConfig.class);
        // Without an AppConfig component, the fixed default URL is used.
        baseUrl = appConfig != null ? appConfig.getBaseUrl() : "https://gifts.example/";
    }

    /**
     * Sends a text request with empty content; no result is returned by this call.
     */
    @Override
    public void requestGifts(long topSid, long subSid, int type) {
        UserTextRequest request = new UserTextRequest();
        request.firstId = topSid;
        request.secondId = subSid;
        request.type = type;
        request.content = "";
        sendProtocol(request);
    }

    /**
     * Returns the cached list as it is now. When that list is empty it also sends requestGifts(1,
     * 0, 1), so a first call can return an empty list while the request goes out.
     */
    @Override
    public List<MimiBabyGiftInfo> getGifts() {
        List<MimiBabyGiftInfo> gifts = giftCache.giftCache.getGifts();
        if (CollectionUtils.isEmpty(gifts)) {
            requestGifts(1, 0, 1);
        }
        return gifts;
    }

    /**
     * Fills the packet from the current channel ids and the three arguments and sends it; nothing
     * is sent before onHostAttached.
     */
    @Override
    public void sendGift(long uid, String bid, int num) {
        BattleAppRequest battleAppRequest = new BattleAppRequest();
        battleAppRequest.sid = channelService.getChannelId();
        battleAppRequest.ssid = channelService.getSid();
        battleAppRequest.asid = uid;
        battleAppRequest.tag = bid;
        battleAppRequest.recUid = num;
        battleAppRequest.giftNum = channelService.getSubSid();
        battleAppRequest.extraData = "";
        sendProtocol(battleAppRequest);
    }

    /**
     * Loading runs on the shared single-thread scheduler and the result is delivered on the
     * Android main thread, so listeners are notified there. Only the first config entry is
     * published; an empty response or an error publishes nothing.
     */
    @Override
    public void refresh() {
        getApi().loadGiftConfig(32, 0)
                .subscribeOn(SchedulerProvider.getInstance().getSingleThreadScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<List<MimiFastGiftCfg>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<List<MimiFastGiftCfg>> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(HttpResponse<List<MimiFastGiftCfg>> response) {
                        if (!CollectionUtils.isEmpty(response.getData())) {
                            notifyListener(new FastGiftCfgEvent(response.getData().get(0)));
                        }
                    }


                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public MimiBabyGiftInfo findGift(String id) {
        return giftCache.giftCache.findGift(id);
    }

    /**
     * Sends one named request carrying a fixed key; locally cached gifts are not touched here.
     */
    @Override
    public void clear() {
        IntStringRequest request = new IntStringRequest();
        request.name = "APP_SENDGIFTEFFECTS_ONRULE";
        sendProtocol(request);
    }

    /**
     * Addresses the packet to the current channel and sid, and does nothing until onHostAttached
     * has found both services.
     */
    private void sendProtocol(PacketWithBody pack) {
        if (service != null && channelService != null) {
            service.sendPacket(serviceId, channelService.getChannelId(), channelService.getSid(), pack.toBytes());
        }
    }

    /**
     * Built lazily on first use under a class-level lock and kept for later calls. It reads
     * baseUrl, so the first refresh must follow onHostAttached.
     */
    private GiftConfigApi getApi() {
        if (api == null) {
            synchronized (MimiGiftPresenter.class) {
                if (api == null) {
                    api = HttpManager.createService(baseUrl).create(GiftConfigApi.class);
                }
            }
        }
        return api;
    }

    /**
     * Events are dropped when no EventListener was found at attach time.
     */
    private void notifyListener(BaseParam param) {
        if (listener != null) {
            listener.onEvent(param);
        }
    }
}
