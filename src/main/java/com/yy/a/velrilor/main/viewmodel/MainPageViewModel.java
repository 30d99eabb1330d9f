/*
 * Connects the main activity to app-wide services taken from the component manager and relays bus
 * events to LiveData. Nine event types are subscribed when the model is built, and each one is
 * forwarded to its own LiveData for the activity to observe. Channel join events do more: a
 * successful join that is not type 1 sets the crash-report uid and schedules a delayed task for
 * that uid, and type 0 joins log a channel type code. release unsubscribes all nine and cancels
 * any pending task. The remaining methods pass calls through to the account, channel, media, PK,
 * config and call services.
 */
package com.yy.a.velrilor.main.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.call.cache.CallCache;
import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelGiftEvent;
import com.yy.a.velrilor.basesdk.config.LoginInfoConfig;
import com.yy.a.velrilor.basesdk.config.event.ConfigEvent;
import com.yy.a.velrilor.basesdk.config.bean.AutoDialogInfo;
import com.yy.a.velrilor.basesdk.ent.event.EntEvent;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.user.event.ChannelJoinEvent;
import com.yy.a.velrilor.basesdk.user.event.PageEvent;
import com.yy.a.velrilor.basesdk.im.login.UserLoginEvent;
import com.yy.a.velrilor.basesdk.im.session.event.SessionEvent;
import com.yy.a.velrilor.basesdk.media.MediaManager;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.account.AccountManager;
import com.yy.a.velrilor.log.Logger;
import com.yy.a.velrilor.frameworks.core.AppContext;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.utils.LogUtil;
import com.yy.a.velrilor.frameworks.utils.prefs.PkPrefsHelper;
import com.yy.a.velrilor.utils.livedata.LiveData2;
import com.yy.sdk.crashreport.CrashReport;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MainPageViewModel extends ActivityViewModel {
    private UserService sessionService;
    private ChannelInfo channelService;
    private MediaManager mediaService;
    private AccountManager accountService;
    private EventBus eventBus;
    /**
     * Indices 0 to 8 follow the subscription order in subscribeEvents; release unsubscribes the
     * whole array at once.
     */
    private Disposable[] subscriptions = new Disposable[9];
    private MutableLiveData<ChannelJoinEvent> dataLiveData = new MutableLiveData<>();
    private LiveData2<ChannelEvent> channelEvents = new LiveData2<>();
    private LiveData2<EntEvent> entEvents = new LiveData2<>();
    private LiveData2<SessionEvent> sessionEvents = new LiveData2<>();
    private LiveData2<PageEvent> pageEvents = new LiveData2<>();
    private LiveData2<ConfigEvent> configEvents = new LiveData2<>();
    private LiveData2<AutoDialogInfo> autoDialogData = new LiveData2<>();
    private LiveData2<PkEvent> pkEvents = new LiveData2<>();
    private LiveData2<ChannelGiftEvent> statusEvents = new LiveData2<>();
    /**
     * Holds only the latest pending delayed task, so it can be cancelled when a new join arrives
     * or on release.
     */
    private ScheduledFuture<?> scheduledPatch;
    private PkService pkService;
    private LoginInfoConfig configService;

    public MutableLiveData<Boolean> gpsPermissionData = new MutableLiveData<>();

    private CallCache callService;

    public MainPageViewModel(Application application) {
        super(application);
        initServices();
    }

    public MutableLiveData<ChannelJoinEvent> getDataLiveData() {
        return dataLiveData;
    }

    public LiveData2<EntEvent> getEntEvents() {
        return entEvents;
    }

    public MutableLiveData<Boolean> getGpsPermissionData() {
        return gpsPermissionData;
    }

    public LiveData2<ChannelEvent> getChannelEvents() {
        return channelEvents;
    }

    public LiveData2<PageEvent> getPageEvents() {
        return pageEvents;
    }

    public LiveData2<SessionEvent> getSessionEvents() {
        return sessionEvents;
    }

    public LiveData2<AutoDialogInfo> getAutoDialogData() {
        return autoDialogData;
    }

    public LiveData2<PkEvent> getPkEvents() {
        return pkEvents;
    }

    public LiveData2<ConfigEvent> getConfigEvents() {
        return configEvents;
    }

    public LiveData2<ChannelGiftEvent> getStatusEvents() {
        return statusEvents;
    }

    private void initServices() {
        sessionService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelInfo.class);
        mediaService = ComMgrImpl.getInstance().getComponentById(2, MediaManager.class);
        accountService = ComMgrImpl.getInstance().getComponentById(7, AccountManager.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        pkService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        configService = ComMgrImpl.getInstance().getComponentById(7, LoginInfoConfig.class);
        callService = ComMgrImpl.getInstance().getComponentById(106, CallCache.class);
        subscribeEvents();
    }

    private void subscribeEvents() {
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(EntEvent.class, new Consumer<EntEvent>() {
                @Override
                public void accept(EntEvent entEvent) throws Exception {
                    entEvents.setValue(entEvent);
                }
            }, true);
            subscriptions[1] = eventBus.subscribe(ChannelJoinEvent.class, new Consumer<ChannelJoinEvent>() {
                @Override
                public void accept(ChannelJoinEvent channelJoinEvent) throws Exception {
                    handleDataEvent(channelJoinEvent);
                }
            }, true);
            subscriptions[2] = eventBus.subscribe(ChannelEvent.class, new Consumer<ChannelEvent>() {
                @Override
                public void accept(ChannelEvent channelEvent) throws Exception {
                    channelEvents.setValue(channelEvent);
                }
            }, true);
            subscriptions[3] = eventBus.subscribe(UserLoginEvent.class, new Consumer<UserLoginEvent>() {
                @Override
                public void accept(UserLoginEvent userLoginEvent) throws Exception {
                    // The user from the login event is stored first, then gpsPermissionData is set
                    // to true so the activity can run its GPS permission check after login.
                    sessionService.setUser(userLoginEvent.user);
                    gpsPermissionData.setValue(true);
                }
            }, true);
            subscriptions[4] = eventBus.subscribe(SessionEvent.class, new Consumer<SessionEvent>() {
                @Override
                public void accept(SessionEvent sessionEvent) throws Exception {
                    sessionEvents.setValue(sessionEvent);
                }
            }, true);
            subscriptions[5] = eventBus.subscribe(PageEvent.class, new Consumer<PageEvent>() {
                @Override
                public void accept(PageEvent pageEvent) throws Exception {
                    pageEvents.setValue(pageEvent);
                }
            }, true);
            subscriptions[6] = eventBus.subscribe(ConfigEvent.class, new Consumer<ConfigEvent>() {
                @Override
                public void accept(ConfigEvent configEvent) throws Exception {
                    configEvents.setValue(configEvent);
                }
            }, true);
            subscriptions[7] = eventBus.subscribe(PkEvent.class, new Consumer<PkEvent>() {
                @Override
                public void accept(PkEvent pkEvent) throws Exception {
                    getPkEvents().setValue(pkEvent);
                }
            }, true);
            subscriptions[8] = eventBus.subscribe(ChannelGiftEvent.class, new Consumer<ChannelGiftEvent>() {
                @Override
                public void accept(ChannelGiftEvent giftEvent) throws Exception {
                    statusEvents.setValue(giftEvent);
                }
            }, true);
        }
    }

    public void refreshAccount() {
        if (accountService != null) {
            accountService.refresh();
        }
    }

    private void handleDataEvent(ChannelJoinEvent event) {
        dataLiveData.setValue(event);
        // Only a successful join (code 0) that is not type 1 schedules the task and sets the
        // crash-report uid, using the uid the session service holds at that moment.
        if (event.type != 1 && event.code == 0) {
            long uid = sessionService.getUid();
            schedulePatch(uid);
            CrashReport.setUid(uid);
        }
        if (event.type == 0) {
            // Codes other than 0 and 2 keep the default "0"; for example type 0 with code 2 logs
            // "-1", and type 0 with code 5 logs "0".
            String channelType = "0";
            if (event.code == 0) {
                channelType = "0";
            } else if (event.code == 2) {
                channelType = "-1";
            }
            Logger.e(500L, channelType);
        }
    }

    public boolean isChannelConnected() {
        return channelService != null && channelService.isConnected();
    }

    @Override
    public void release() {
        super.release();
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
        // Cancelling here stops a task scheduled just before release from running after the model
        // is gone.
        cancelScheduledPatch();
    }

    public void leaveChannel() {
        channelService.leave();
        // The media session is reset to 0L right after leaving, so media is not left tied to the
        // channel that was left.
        mediaService.setSession(0L);
    }

    public void fetchAutoDialog() {
        if (configService != null) {
            configService.fetchAutoDialog().subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(Object event) {
                    // Each emitted item is cast to a response holding a list of dialog info; only
                    // the first entry is posted, and a null or empty list posts nothing.
                    HttpResponse<List<AutoDialogInfo>> response = (HttpResponse<List<AutoDialogInfo>>) event;
                    if (response.getData() != null && response.getData().size() > 0) {
                        autoDialogData.setValue(response.getData().get(0));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged, and autoDialogData keeps its previous value.
                    LogUtil.e(this, e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public boolean isLoggedIn() {
        return sessionService.isLoggedIn();
    }

    public long getUid() {
        return sessionService.getUid();
    }

    public void refreshPk() {
        pkService.refresh();
    }

    public boolean shouldShowGpsPermission(Context context) {
        if (context != null) {
            PkPrefsHelper pkPrefsHelper = PkPrefsHelper.getInstance(context);
            // The preference defaults to true and is set to false on the first true result, so
            // this returns true only once per stored preferences; a null context returns false.
            boolean showGpsPermission = pkPrefsHelper.getBoolean("MAIN_PAGE_SHOW_GPS_PERMISSION", true);
            if (showGpsPermission) {
                pkPrefsHelper.putBoolean("MAIN_PAGE_SHOW_GPS_PERMISSION", false);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void schedulePatch(final long uid) {
        // Cancelling first keeps at most one task pending, so repeated joins within the delay
        // leave only the last one.
        cancelScheduledPatch();
        // The uid is captured when the task is scheduled, so the task uses the uid of the join
        // that scheduled it even if the session uid changes during the delay.
        scheduledPatch = AppContext.getInstance().getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                com.yy.sdk.patch.lib.e.a().a(uid);
            }
        }, 5000, TimeUnit.MILLISECONDS);
    }

    private void cancelScheduledPatch() {
        if (scheduledPatch != null) {
            // Passing true interrupts the task if it has already started running.
            scheduledPatch.cancel(true);
        }
    }

    public CallState getCallState() {
        // Returns null when the call service was not available at construction.
        return callService != null ? callService.getState() : null;
    }
}
