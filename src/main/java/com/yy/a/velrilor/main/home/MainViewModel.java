/*
 * Connects app-wide bus events and a few services to the main screen's UI. On construction it
 * looks up its services from the component manager. If an event bus was found, it subscribes
 * thirteen consumers, each forwarding one event type into its own LiveData field; login results
 * and IM count events get extra handling. The UI observes those fields through the getters and
 * calls the remaining public methods for login, channel, PK and call state. All subscription
 * handles go into one array so onCleared can return them to the bus in a single call.
 */
package com.yy.a.velrilor.main.home;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.call.control.CallController;
import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.event.ChannelDataMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelImEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelKickedEvent;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.a.velrilor.basesdk.config.bean.AutoDialogInfo;
import com.yy.a.velrilor.basesdk.config.page.PageConfig;
import com.yy.a.velrilor.basesdk.ent.event.EmptyEvent;
import com.yy.a.velrilor.basesdk.im.event.CountEvent;
import com.yy.a.velrilor.basesdk.im.session.event.UnreadCountEvent;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.DescriptionEvent;
import com.yy.a.velrilor.basesdk.login.event.ExitRoomEvent;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.account.AccountApi;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.main.MaintainerNoticeEvent;
import com.yy.a.velrilor.teenagermode.config.TeenagerModeSettings;
import com.yy.sdk.crashreport.CrashReport;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;
import com.yy.a.velrilor.stats2.HiidoReporter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MainViewModel extends BaseViewModel {

    private LoginApi accountService;
    private ChannelService channelService;
    private AccountApi userAccount;
    private EventBus eventBus;

    /**
     * Holds one handle per bus subscription, in slots 0 to 12 filled by subscribeEvents, so its
     * size must grow with any new subscription or the next index throws
     * ArrayIndexOutOfBoundsException; every slot stays null when there is no bus.
     */
    private Disposable[] subscriptions = new Disposable[13];
    private PkService pkService;

    /**
     * A plain MutableLiveData rather than a SingleLiveEvent, so an observer that attaches later
     * still receives the latest login result.
     */
    private MutableLiveData<LoginResultEvent> connectionState = new MutableLiveData<>();
    private SingleLiveEvent<ChannelKickedEvent> channelLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<EmptyEvent> entLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<UnreadCountEvent> sessionLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<DescriptionEvent> noticeLiveData = new SingleLiveEvent<>();
    //配置信息更改的liveData
    private SingleLiveEvent<PageConfig> configLiveData = new SingleLiveEvent<>();
    //弹框
    private SingleLiveEvent<AutoDialogInfo> autoDialogLiveData = new SingleLiveEvent<>();
    //pk状态liveData
    private SingleLiveEvent<PkStateEvent> pkLiveData = new SingleLiveEvent<>();

    private SingleLiveEvent<ChannelDataMessage> roomLiveData = new SingleLiveEvent<>();

    private SingleLiveEvent<ExitRoomEvent> connectionListLiveData = new SingleLiveEvent<>();

    private SingleLiveEvent<ChannelImEvent> imEventLiveData = new SingleLiveEvent<>();
    private AppConfigService configService;
    private SingleLiveEvent<MaintainerNoticeEvent> mainLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<TeenagerModeSettings> teenagerLiveData = new SingleLiveEvent<>();
    private CallController callService;
    /**
     * Like connectionState this is plain LiveData, so the ready flag is replayed to late
     * observers; this class only ever sets it to true, on each CountEvent, and the field is public
     * as well as having a getter.
     */
    public MutableLiveData<Boolean> imReadyLiveData = new MutableLiveData<>();

    /**
     * Services are resolved and subscriptions made during construction, so the LiveData fields can
     * already receive events before any UI observer attaches.
     */
    public MainViewModel(Application application) {
        super(application);
        initServices();
    }

    public MutableLiveData<LoginResultEvent> getConnectionState() {
        return connectionState;
    }

    public SingleLiveEvent<EmptyEvent> getEntLiveData() {
        return entLiveData;
    }

    public MutableLiveData<Boolean> getImReadyLiveData() { return imReadyLiveData; }

    public SingleLiveEvent<ChannelKickedEvent> getChannelLiveData() {
        return channelLiveData;
    }

    public SingleLiveEvent<DescriptionEvent> getNoticeLiveData() {
        return noticeLiveData;
    }

    public SingleLiveEvent<MaintainerNoticeEvent> getMainLiveData() {
        return mainLiveData;
    }

    public SingleLiveEvent<UnreadCountEvent> getSessionLiveData() {
        return sessionLiveData;
    }

    public SingleLiveEvent<AutoDialogInfo> getAutoDialogLiveData() {
        return autoDialogLiveData;
    }

    public SingleLiveEvent<PkStateEvent> getPkLiveData() {
        return pkLiveData;
    }

    public SingleLiveEvent<PageConfig> getConfigLiveData() {
        return configLiveData;
    }

    public SingleLiveEvent<ChannelDataMessage> getRoomLiveData() {
        return roomLiveData;
    }

    public SingleLiveEvent<TeenagerModeSettings> getTeenagerLiveData() { return teenagerLiveData; }

    /**
     * Each service is looked up by a component id and interface type, and any lookup can leave its
     * field null; eventBus, configService, channelService and callService are null-checked where
     * they are used. subscribeEvents must run after the lookups because its consumers call into
     * accountService.
     */
    private void initServices() {
        accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        userAccount = ComMgrImpl.getInstance().getComponentById(7, AccountApi.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        pkService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        configService = ComMgrImpl.getInstance().getComponentById(7, AppConfigService.class);
        callService = ComMgrImpl.getInstance().getComponentById(106, CallController.class);
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Without a bus nothing is subscribed and every slot stays null; onCleared() checks the bus
        // again before unsubscribing.
        if (eventBus == null) {
            return;
        }
        // Each consumer only copies its event into a LiveData; LiveData.setValue must be called on
        // the main thread, so these consumers depend on the bus delivering there.
        subscriptions[0] = eventBus.subscribe(EmptyEvent.class, new Consumer<EmptyEvent>() {
            @Override
            public void accept(EmptyEvent event) throws Exception {
                entLiveData.setValue(event);
            }
        }, true);
        // Login results go through handleConnectionState rather than straight into LiveData, which
        // adds crash-report and statistics side effects.
        subscriptions[1] = eventBus.subscribe(LoginResultEvent.class, new Consumer<LoginResultEvent>() {
            @Override
            public void accept(LoginResultEvent event) throws Exception {
                handleConnectionState(event);
            }
        }, true);
        subscriptions[2] = eventBus.subscribe(ChannelKickedEvent.class, new Consumer<ChannelKickedEvent>() {
            @Override
            public void accept(final ChannelKickedEvent event) throws Exception {
                channelLiveData.setValue(event);
            }
        }, true);

        subscriptions[3] = eventBus.subscribe(CountEvent.class, new Consumer<CountEvent>() {
            @Override
            public void accept(final CountEvent event) throws Exception {
                // Stores the IM online status (the event's count) as the login's online state, then
                // flags the IM side as ready.
                accountService.setOnlineState(event.count);
                imReadyLiveData.setValue(true);
            }
        }, true);

        subscriptions[4] = eventBus.subscribe(UnreadCountEvent.class, new Consumer<UnreadCountEvent>() {
            @Override
            public void accept(UnreadCountEvent event) throws Exception {
                sessionLiveData.setValue(event);
            }
        }, true);
        subscriptions[5] = eventBus.subscribe(DescriptionEvent.class, new Consumer<DescriptionEvent>() {
            @Override
            public void accept(DescriptionEvent event) throws Exception {
                noticeLiveData.setValue(event);
            }
        }, true);
        //配置信息更新
        subscriptions[6] = eventBus.subscribe(PageConfig.class, new Consumer<PageConfig>() {
            @Override
            public void accept(PageConfig configUpEvent) throws Exception {
                configLiveData.setValue(configUpEvent);
            }
        }, true);
        //pk 状态liveData
        subscriptions[7] = eventBus.subscribe(PkStateEvent.class, new Consumer<PkStateEvent>() {
            @Override
            public void accept(PkStateEvent event) throws Exception {
                // Goes through the getter, which returns the same pkLiveData field the other
                // consumers would write directly.
                getPkLiveData().setValue(event);
            }
        }, true);

        subscriptions[8] = eventBus.subscribe(ChannelDataMessage.class, new Consumer<ChannelDataMessage>() {
            @Override
            public void accept(ChannelDataMessage roomEvent) throws Exception {
                roomLiveData.setValue(roomEvent);
            }
        }, true);

        subscriptions[9] = eventBus.subscribe(ExitRoomEvent.class, new Consumer<ExitRoomEvent>() {
            @Override
            public void accept(ExitRoomEvent event) throws Exception {
                connectionListLiveData.setValue(event);
            }
        }, true);

        subscriptions[10] = eventBus.subscribe(ChannelImEvent.class, new Consumer<ChannelImEvent>() {
            @Override
            public void accept(ChannelImEvent event) throws Exception {
                imEventLiveData.setValue(event);
            }
        }, true);
        subscriptions[11] = eventBus.subscribe(MaintainerNoticeEvent.class, new Consumer<MaintainerNoticeEvent>() {
            @Override
            public void accept(MaintainerNoticeEvent event) throws Exception {
                mainLiveData.setValue(event);
            }
        }, true);

        subscriptions[12] = eventBus.subscribe(TeenagerModeSettings.class, new Consumer<TeenagerModeSettings>() {
            @Override
            public void accept(TeenagerModeSettings event) throws Exception {
                teenagerLiveData.setValue(event);
            }
        }, true);
    }

    /**
     * Publishes the event first, so observers see it before the crash and statistics calls. Trace:
     * type 0 with result 2 skips the crash uid (result is not 0) and reports errCode "-1"; type 1
     * with result 0 skips the uid and is not reported at all.
     */
    private void handleConnectionState(LoginResultEvent event) {
        connectionState.setValue(event);
        // The crash uid is set on any result of 0 whose type is not 1.
        if (event.type != 1 && event.result == 0) {
            CrashReport.setUid(accountService.getUid());
        }
        // Only type 0 is measured. A result of 0 maps to "0" and 2 maps to "-1"; any other value,
        // e.g. 5, also falls back to "0".
        if (event.type == 0) {
            String errCode = "0";
            if (event.result == 0) {
                errCode = "0";
            } else if (event.result == 2) {
                errCode = "-1";
            }
            // Each measured login result is sent with the fixed 500L value alongside the mapped
            // error code.
            HiidoReporter.reportLoginResult(500L, errCode);
        }
    }

    /**
     * Returns false when no channel service was resolved; otherwise it returns the service's muted
     * flag, the same flag enableChannel sets to true.
     */
    public boolean isChannelConnected(){
        return channelService != null && channelService.isMuted();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    public void enableChannel() {
        // Sets the muted flag that isChannelConnected reads back.
        channelService.setMuted(true);
    }

    /**
     * Does nothing when the config service is missing. Only the first dialog of a non-empty
     * response list is posted; a null or empty list posts nothing, and a failure is only logged,
     * so observers get no value in those cases.
     */
    public void fetchAutoDialogs() {
        if (configService != null) {
            configService.fetchAutoDialogs().subscribe(new Observer<HttpResponse<List<AutoDialogInfo>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(HttpResponse<List<AutoDialogInfo>> httpResponse) {
                    handleResponse(httpResponse);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(this, e.getMessage());
                }

                @Override
                public void onComplete() {
                }

                protected void handleResponse(HttpResponse<List<AutoDialogInfo>> httpResponse) {
                    if (httpResponse.getData() != null && httpResponse.getData().size() > 0) {
                        autoDialogLiveData.setValue(httpResponse.getData().get(0));
                    }
                }
            });
        }
    }

    public boolean isLoggedIn() {
        return accountService.isLoggedIn();
    }

    /**
     * Read straight from the login service; this is the same uid handleConnectionState passes to
     * the crash reporter.
     */
    public long getUid(){
        return accountService.getUid();
    }

    public void refreshPk() {
        pkService.onResume();
    }

    /**
     * Returns null when no call controller was resolved, so callers must handle a null state as
     * well as any CallState value.
     */
    public CallState getCallState() {
        return callService != null ? callService.getState() : null;
    }
}
