/*
 * Runs the Mimi feature for a channel host: it wires collaborators, joins and leaves the Mimi
 * channel, and sends request packets. onHostAttached must run first. It looks up collaborators by
 * component id, settles the app id, registers a MimiProtocolHandler for incoming data, subscribes
 * to channel events on the bus, and registers the feature factories. clear() sends a join packet
 * and starts a heartbeat every 30 seconds on the main looper. leaveChannel() sends a leave packet,
 * stops the heartbeat and resets the tracked user; it is triggered by ChannelFourIdMessage or by a
 * ChannelLongIntRequest with mode 200. Outgoing requests go through sendPacket, which drops them
 * silently until the channel components are present.
 */
package com.yy.velrilor.mimi;

import android.os.Handler;
import android.os.Looper;

import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelFourIdMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserListMessage;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.a.velrilor.basesdk.component.ComponentProvider;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.app.velrilor.basesdk.mimi.MimiManager;
import com.yy.a.velrilor.basesdk.mimi.listener.ActivityPackListener;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiGiftEffectConfig;
import com.yy.a.velrilor.basesdk.mimi.guessword.GuessWordView;
import com.yy.a.velrilor.basesdk.mimi.fastgift.FastGiftView2;
import com.yy.a.velrilor.basesdk.mimi.message.MimiMessageCallback;
import com.yy.a.velrilor.basesdk.pk.ActButtonCfg;
import com.yy.a.velrilor.basesdk.service.ServiceConfig;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.result.ServiceResult;
import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mimi.act.MimiActProvider;
import com.yy.a.velrilor.mimi.api.AppConfigApi;
import com.yy.a.velrilor.mimi.game.GameServiceFactory;
import com.yy.app.velrilor.mimi.gift.GiftWrapperFactory;
import com.yy.a.velrilor.mimi.message.MimiModuleProvider;
import com.yy.a.velrilor.mimi.pcs.AnchorActionRequest;
import com.yy.a.velrilor.mimi.pcs.RawBytesRequest;
import com.yy.a.velrilor.mimi.pcs.SidJsonRequest;
import com.yy.a.velrilor.mimi.pcs.SimpleLongRequest;
import com.yy.a.velrilor.mimi.pcs.SimpleStringRequest;
import com.yy.a.velrilor.mimi.pcs.FromTagRequestA;
import com.yy.a.velrilor.mimi.pcs.FromTagRequestB;
import com.yy.a.velrilor.mimi.pcs.StringRequest;
import com.yy.a.velrilor.mimi.pcs.ReferenceRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * 咪咪逻辑
 */
class MimiService extends ComponentRegistry implements ComponentHandler,
        MimiManager, MimiChannelInfo, MimiGiftEffectListener {
    /**
     * Set in onHostAttached. getHost returns null before that.
     */
    ComponentHost serviceManager;
    EventBus eventBus;
    EventListener serviceRegistry;

    ServiceConnector serviceChannel;
    ChannelService channelInfo;
    LoginApi userInfo;
    MimiProtocolHandler mimiChannel;
    AppConfigApi mimiApi;
    String baseUrl;

    /**
     * Replaced as a whole each time the protocol handler delivers parsed rules. Null until the
     * first config packet arrives.
     */
    Map<String, List<MimiGiftEffectConfig>> giftEffectConfigs;

    /**
     * A default that onHostAttached recalculates. The handler is built afterwards, so incoming
     * filtering and outgoing packets use the same id.
     */
    int appId = 10510;
    /**
     * The uid of the first user in the latest channel user list while joined. It is 0 for an empty
     * list and after leaving.
     */
    long currentUid = 0;
    /**
     * True from clear() until leaveChannel(). It guards both methods against repeats and gates the
     * handling of user lists.
     */
    boolean joined = false;
    /**
     * Reposts itself every 30000 ms, so the chain keeps running until leaveChannel removes it from
     * the handler.
     */
    private Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartBeat();
            handler.postDelayed(this, 30000);
        }
    };

    /**
     * Bound to the main looper in the constructor, so the heartbeat and its packet sends run on
     * the main thread.
     */
    Handler handler;

    MimiService() {
        registerServices();
        handler = new Handler(Looper.getMainLooper());
    }

    private void registerServices() {
        registerType(Component.class);
        registerType(ComponentHandler.class);
        registerType(MimiManager.class);
        registerType(MimiChannelInfo.class);
    }

    /**
     * Called last in onHostAttached, so every factory receives a service whose collaborators are
     * already looked up.
     */
    private void registerFactories() {
        addComponent(FastGiftView2.class, (ComponentProvider) GiftWrapperFactory.wrap(this));
        addComponent(MimiMessageCallback.class, (ComponentProvider) MimiModuleProvider.createModule(this));
        addComponent(GuessWordView.class, (ComponentProvider) GameServiceFactory.create(this));
        addComponent(ActivityPackListener.class, (ComponentProvider) MimiActProvider.wrap(this));
    }

    @Override
    public void onHostAttached(ComponentHost serviceManager, int num) {
        this.serviceManager = serviceManager;
        // Components are fetched from groups 3, 2 and 0. Any lookup may return null; the data
        // listener and the bus subscriptions are skipped when their component is missing.
        eventBus = serviceManager.getComponentById(3, EventBus.class);
        serviceRegistry = serviceManager.getComponentById(3, EventListener.class);

        serviceChannel = serviceManager.getComponentById(2, ServiceConnector.class);
        channelInfo = serviceManager.getComponentById(2, ChannelService.class);
        userInfo = serviceManager.getComponentById(2, LoginApi.class);

        AppConfig appConfig = serviceManager.getComponentById(0, AppConfig.class);
        // Env type 0 gives 10510. Any other env type, or no AppConfig at all, gives 60162.
        appId = appConfig != null && appConfig.getEnvType() == 0 ? 10510 : 60162;
        mimiChannel = new MimiProtocolHandler(appId, serviceRegistry);
        mimiChannel.setListener(this);

        baseUrl = appConfig != null ? appConfig.getBaseUrl() : "https://mimi-api.example/";

        // The handler receives packets only once it is registered here.
        if (serviceChannel != null) {
            serviceChannel.addDataListener(mimiChannel);
        }

        if (eventBus != null) {
            eventBus.subscribe(ChannelUserListMessage.class, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onUserListMessage((ChannelUserListMessage) o);
                }

                public void onUserListMessage(ChannelUserListMessage message) throws
                        Exception {
                    // Delegates to onChannelUsers, which ignores the list unless the channel is
                    // joined.
                    onChannelUsers(message.getUsers());
                }
            });

            eventBus.subscribe(ChannelFourIdMessage.class, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onChannelMessage((ChannelFourIdMessage) o);
                }

                public void onChannelMessage(ChannelFourIdMessage message) throws
                        Exception {
                    leaveChannel();
                }
            });

            eventBus.subscribe(ChannelLongIntRequest.class, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onChannelRequest((ChannelLongIntRequest) o);
                }

                public void onChannelRequest(ChannelLongIntRequest request) throws Exception {
                    // Only mode 200 causes a leave. Other modes are ignored.
                    if (request.mode == 200) {
                        leaveChannel();
                    }
                }
            });

            eventBus.subscribe(ServiceResult.class, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onServiceResult((ServiceResult) o);
                }

                public void onServiceResult(ServiceResult serviceResult) throws Exception {
                    // Code 2 marks the service channel as ready. The app id is applied as the
                    // config mode, and the gift view is asked for gifts if its factory has been
                    // registered.
                    if (serviceResult.code == 2) {
                        Logger.info("ServiceChannelReady", "MimiService");
                        notifyServiceReady();
                        FastGiftView2 giftView =
                                getComponent(FastGiftView2.class);
                        if (giftView != null) {
                            giftView.getGifts();
                        }
                    }
                }
            });
        }

        registerFactories();
    }

    /**
     * Asks again for each listed user's baby info, because loadExtra is true, then tracks the
     * first user. With currentUid 0 and users [7, 9], currentUid becomes 7 and a ReferenceRequest
     * (7, channel id, sid) is sent. The same list again sends nothing. An empty list resets to 0
     * and always sends.
     */
    private void onChannelUsers(List<TypeInfo.ChannelUserInfo> users) {
        if (joined == true) {
            for (TypeInfo.ChannelUserInfo info : users) {
                findGiftEffect(0, info.uid, true);
            }
            if (!CollectionUtils.isEmpty(users) && currentUid != users.get(0).uid) {
                currentUid = users.get(0).uid;
                sendEvent(currentUid, channelInfo.getChannelId(), channelInfo.getSid());
            } else if (CollectionUtils.isEmpty(users)) {
                currentUid = 0;
                sendEvent(currentUid, channelInfo.getChannelId(), channelInfo.getSid());
            }
        }
    }

    private void notifyServiceReady() {
        ServiceConfig serviceConfig = serviceManager
                .getComponentById(2, ServiceConfig.class);
        if (serviceConfig != null) {
            serviceConfig.setMode(appId);
        }
    }

    @Override
    public ComponentHost getHost() {
        return serviceManager;
    }

    @Override
    public MimiBabyInfo findGiftEffect(int type, long uid, boolean loadExtra) {
        MimiBabyInfo info = MimiDataCenter.INSTANCE.getBabyInfo(uid);
        if (info == null || loadExtra) {
            SimpleStringRequest request = new SimpleStringRequest();
            request.type = type;
            request.uid = uid;
            request.jsonData = "";
            sendPacket(request);
        }
        return info;
    }

    @Override
    public void sendEvent(long uid, long asid, long ssid) {
        // Packs the user, target and session ids into a ReferenceRequest.
        ReferenceRequest request = new ReferenceRequest();
        request.userId = uid;
        request.targetId = asid;
        request.sessionId = ssid;
        sendPacket(request);
    }

    @Override
    public void clear() {
        // The joined guard makes repeated calls send one join packet and start one heartbeat
        // chain. The login component's uid goes in the sid field.
        if (!joined) {
            FromTagRequestA request = new FromTagRequestA();
            LoginApi loginApi = channelInfo.getComponent(LoginApi.class);
            request.asid = channelInfo.getChannelId();
            request.extra = channelInfo.getSid();
            request.ssid = channelInfo.getSubSid();
            request.sid = loginApi.getUid();
            sendPacket(request);
            joined = true;
            // Posts instead of calling directly, so the first heartbeat runs on the main looper's
            // next turn and then every 30 seconds.
            handler.post(heartBeatTask);
            Logger.info(this, "joinMimiChannel");
        }
    }

    /**
     * Mirrors clear() with a leave packet. It runs only when joined, so repeated calls send a
     * single leave.
     */
    public void leaveChannel() {
        if (joined) {
            FromTagRequestB request = new FromTagRequestB();
            LoginApi loginApi = channelInfo.getComponent(LoginApi.class);
            request.asid = channelInfo.getChannelId();
            request.extra = channelInfo.getSid();
            request.ssid = channelInfo.getSubSid();
            request.sid = loginApi.getUid();
            sendPacket(request);
            joined = false;
            // Resetting the uid means the first user list after a rejoin always produces a
            // ReferenceRequest.
            currentUid = 0;
            // Removes the pending heartbeat post, which ends the 30-second chain.
            handler.removeCallbacks(heartBeatTask);
            Logger.info(this, "leaveMimiChannel");
        }
    }

    @Override
    public void setUserInfo(long sid, long ssid) {
        // Sends the sid and ssid with an empty JSON body.
        StringRequest request = new StringRequest();
        request.sid = sid;
        request.ssid = ssid;
        request.jsonData = "";
        sendPacket(request);
    }

    @Override
    public void updateStatus(long sid, long ssid, int status) {
        // The status value is sent as the request's operation type.
        AnchorActionRequest request = new AnchorActionRequest();
        request.sid = sid;
        request.ssid = ssid;
        request.opType = status;
        request.jsonData = "";
        sendPacket(request);
    }

    @Override
    public void sendRoomEvent(long sid, long ssid, long asid) {
        SidJsonRequest request = new SidJsonRequest();
        request.sid = sid;
        request.ssid = ssid;
        request.asid = asid;
        sendPacket(request);
    }

    @Override
    public void setButtonCallback(final ErrorAwareCallback<ActButtonCfg> callback) {
        // Fetches config 31, 0 on the scheduled scheduler and delivers on the main thread. Only
        // the first entry of the list reaches onSuccess. An empty or null list, and any stream
        // error, both report onError(500, ...).
        getMimiApi().loadAppConfig(31, 0)
                .subscribeOn(
                        SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<HttpResponse<List<ActButtonCfg>>>() {
                            @Override public void onSubscribe(Disposable d) {

                            }

                            @Override public void onNext(HttpResponse<List<ActButtonCfg>> res) {
                                List<ActButtonCfg> data = res.getData();
                                if (!CollectionUtils.isEmpty(data)) {
                                    callback.onSuccess(data.get(0));
                                } else {
                                    callback.onError(500, "queryActButtonCfg fail");
                                }
                            }

                            @Override public void onError(Throwable e) {
                                callback.onError(500, "queryActButtonCfg fail");
                            }

                            @Override public void onComplete() {

                            }
                        }
                );
    }

    @Override
    public void handlePushData(byte[] data) {
        RawBytesRequest request = new RawBytesRequest(data);
        if (serviceChannel != null) {
            serviceChannel.sendPacket(appId, channelInfo.getChannelId(), channelInfo.getSid(),
                    request.toBytes());
        }
    }

    /**
     * Silently drops the packet before onHostAttached, or when either component lookup returned
     * null.
     */
    private void sendPacket(PacketWithBody packet) {
        if (serviceChannel != null && channelInfo != null) {
            serviceChannel.sendPacket(appId, channelInfo.getChannelId(), channelInfo.getSid(),
                    packet.toBytes());
        }
    }

    @Override
    public int getType() {
        // Returns the app id as settled in onHostAttached, or the default before that.
        return appId;
    }

    @Override
    public void onBabyInfoChanged(MimiBabyInfo babyInfo) {
        // Called by the protocol handler after each baby info packet is stored.
        if (babyInfo.uid == channelInfo.getSubSid()) {
            int type = babyInfo.type;
        }
    }

    @Override
    public void onGiftEffectConfigsLoaded(
            Map<String, List<MimiGiftEffectConfig>> configs) {
        giftEffectConfigs = configs;
    }

    @Override
    public List<MimiGiftEffectConfig> getGiftEffectConfigs(String giftId) {
        // Returns the rule list for the gift id, sorted by ascending item count. Returns null when
        // no config has loaded or the gift id is unknown.
        if (giftEffectConfigs != null && giftEffectConfigs.get(giftId) != null) {
            return giftEffectConfigs.get(giftId);
        }
        return null;
    }

    @Override
    public String getTitle() {
        return "http://game.example/";
    }

    private void sendHeartBeat() {
        // Each heartbeat carries the channel's sid.
        SimpleLongRequest heartBeat = new SimpleLongRequest(channelInfo.getSid());
        sendPacket(heartBeat);
        Logger.info(this, "sendChannelHeatBeat");
    }

    /**
     * Creates the API once, on first use, checking again under the class lock. baseUrl is set in
     * onHostAttached, so calls made earlier would build the service from a null URL.
     */
    private AppConfigApi getMimiApi() {
        if (mimiApi == null) {
            synchronized (MimiService.class) {
                if (mimiApi == null) {
                    mimiApi = HttpManager.createService(baseUrl).create(AppConfigApi.class);
                }
            }
        }
        return mimiApi;
    }
}
