/*
 * Turns channel, PK and report events from the event bus into LiveData for an activity, and
 * handles joining and leaving channels. Each join first applies a fixed media parameter map
 * through setDefaultOptions, then schedules networkCheckTask to run 5000 ms later. A
 * ChannelStateEvent arriving before then cancels that check and logs success or a filtered error
 * code. release cancels the bus subscriptions and any pending check. Report events go into an
 * EventLiveData through its b method, and the remaining events are copied straight into plain
 * MutableLiveData.
 */
package com.yy.a.velrilor.channel.channelbase.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.channel.ChannelOptions;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelEventInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelGiftEvent;
import com.yy.a.velrilor.basesdk.login.event.ChannelInfoEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelMediaEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelSessionEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelStateEvent;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.media.MediaManager;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.event.PkUpdateEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent;
import com.yy.a.velrilor.basesdk.report.event.ReportEvent;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.log.Logger;
import com.yy.a.velrilor.frameworks.utils.NetworkUtils;
import com.yy.a.velrilor.utils.livedata.EventLiveData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ChannelViewModelV2 extends ActivityViewModel {
    protected UserService accountManager;
    protected ChannelInfo channelManager;
    protected MediaManager mediaManager;
    protected EventBus eventBus;

    /**
     * Ten slots for the ten subscriptions made in registerEventHandlers, indexed in subscription
     * order.
     */
    private Disposable[] disposables = new Disposable[10];

    private MutableLiveData<ChannelStateEvent> channelLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelInfoEvent> channelInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelEventInfo> eventLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelEvent> channelEventLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelMediaEvent> mediaEventLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelGiftEvent> giftLiveData = new MutableLiveData<>();
    private MutableLiveData<PkStateEvent> pkLiveData = new MutableLiveData<>();
    private MutableLiveData<PkUpdateEvent> pkStateLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelSessionEvent> rankLiveData = new MutableLiveData<>();

    /**
     * Written through its b method rather than setValue.
     */
    private EventLiveData<ReportEvent> reportLiveData = new EventLiveData<>();

    /**
     * Used only to schedule and cancel networkCheckTask.
     */
    private Handler handler = new Handler();

    /**
     * Runs on the handler's thread 5000 ms after a join unless a ChannelStateEvent cancels it
     * first. It logs code 5000 with an empty message only when the network is available, and
     * otherwise does nothing.
     */
    private Runnable networkCheckTask = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtils.isNetworkAvailable()) {
                Logger.log(5000, "");
            }
        }
    };

    private IChannelPtr channelPtr;

    /**
     * Builds the view model and subscribes its handlers in initManagers. This happens on the
     * calling thread, which must own a Looper for the Handler field.
     */
    public ChannelViewModelV2(Application application, IChannelPtr channelPtr) {
        super(application);
        this.channelPtr = channelPtr;
        initManagers();
    }

    public ChannelViewModelV2(@NonNull Application application) {
        this(application, null);
    }

    public MutableLiveData<ChannelStateEvent> getChannelLiveData() {
        return channelLiveData;
    }

    public MutableLiveData<ChannelInfoEvent> getChannelInfoLiveData() {
        return channelInfoLiveData;
    }

    public MutableLiveData<ChannelEventInfo> getEventLiveData() {
        return eventLiveData;
    }

    public MutableLiveData<ChannelEvent> getChannelEventLiveData() {
        return channelEventLiveData;
    }

    public MutableLiveData<ChannelMediaEvent> getMediaEventLiveData() {
        return mediaEventLiveData;
    }

    public MutableLiveData<ChannelGiftEvent> getGiftLiveData() {
        return giftLiveData;
    }

    public MutableLiveData<PkStateEvent> getPkLiveData() {
        return pkLiveData;
    }

    public MutableLiveData<PkUpdateEvent> getPkStateLiveData() {
        return pkStateLiveData;
    }

    public MutableLiveData<ChannelSessionEvent> getRankLiveData() {
        return rankLiveData;
    }

    public EventLiveData<ReportEvent> getReportLiveData() {
        return reportLiveData;
    }

    private void initManagers() {
        accountManager = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        channelManager = ComMgrImpl.getInstance().getComponentById(2, ChannelInfo.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        mediaManager = ComMgrImpl.getInstance().getComponentById(2, MediaManager.class);
        registerEventHandlers();
    }

    /**
     * Each handler stores its Disposable at its own index so that release can cancel all ten
     * together.
     */
    private void registerEventHandlers() {
        disposables[0] = eventBus.subscribe(ChannelStateEvent.class, new Consumer<ChannelStateEvent>() {
            @Override
            public void accept(ChannelStateEvent channelStateEvent) throws Exception {
                channelLiveData.setValue(channelStateEvent);

                // Cancels the pending network check, so the check runs only if no state event
                // arrives within 5000 ms of a join. removeCallbacks drops every queued copy, so
                // after two quick joins a single state event cancels both checks.
                handler.removeCallbacks(networkCheckTask);

                // Success logs code 500 with an empty message. A failure goes through logStatus,
                // which logs the same code with a status string.
                if (channelStateEvent.success) {
                    Logger.log(500, "");
                }
                else {
                    logStatus(channelStateEvent.errorCode);
                }
            }
        }, true);

        disposables[1] = eventBus.subscribe(ChannelInfoEvent.class, new Consumer<ChannelInfoEvent>() {
            @Override
            public void accept(ChannelInfoEvent channelInfoEvent) throws Exception {
                channelInfoLiveData.setValue(channelInfoEvent);
            }
        }, true);

        disposables[2] = eventBus.subscribe(ChannelEventInfo.class, new Consumer<ChannelEventInfo>() {
            @Override
            public void accept(ChannelEventInfo channelEventInfo) throws Exception {
                eventLiveData.setValue(channelEventInfo);
            }
        }, true);

        disposables[3] = eventBus.subscribe(ChannelMediaEvent.class, new Consumer<ChannelMediaEvent>() {
            @Override
            public void accept(ChannelMediaEvent channelMediaEvent) throws Exception {
                mediaEventLiveData.setValue(channelMediaEvent);
            }
        }, true);

        disposables[4] = eventBus.subscribe(ChannelEvent.class, new Consumer<ChannelEvent>() {
            @Override
            public void accept(ChannelEvent channelEvent) throws Exception {
                channelEventLiveData.setValue(channelEvent);
            }
        }, true);

        disposables[5] = eventBus.subscribe(ChannelGiftEvent.class, new Consumer<ChannelGiftEvent>() {
            @Override
            public void accept(ChannelGiftEvent channelGiftEvent) throws Exception {
                giftLiveData.setValue(channelGiftEvent);
            }
        }, true);

        disposables[6] = eventBus.subscribe(PkStateEvent.class, new Consumer<PkStateEvent>() {
            @Override
            public void accept(PkStateEvent pkStateEvent) throws Exception {
                pkLiveData.setValue(pkStateEvent);
            }
        }, true);

        disposables[7] = eventBus.subscribe(PkUpdateEvent.class, new Consumer<PkUpdateEvent>() {
            @Override
            public void accept(PkUpdateEvent pkStateEvent) throws Exception {
                pkStateLiveData.setValue(pkStateEvent);
            }
        }, true);

        disposables[8] = eventBus.subscribe(ChannelSessionEvent.class, new Consumer<ChannelSessionEvent>() {
            @Override
            public void accept(ChannelSessionEvent channelSessionEvent) throws Exception {
                rankLiveData.setValue(channelSessionEvent);
            }
        }, true);

        disposables[9] = eventBus.subscribe(ReportEvent.class, new Consumer<ReportEvent>() {
            @Override
            public void accept(ReportEvent reportEvent) throws Exception {
                reportLiveData.b(reportEvent);
            }
        }, true);
    }

    /**
     * Does nothing at all without a channel component, which means no media parameters are set and
     * no check is scheduled.
     */
    public void joinChannel(long channelId, long subChannelId, boolean isLandscape) {
        if (channelManager != null) {
            ChannelOptions options = ChannelOptions.Builder.create()
                    .setLandscape(isLandscape)
                    .build();

            // Media parameters are applied before the join request, so they are already in place
            // when the join starts.
            setDefaultOptions();

            channelManager.joinChannel(channelId, subChannelId, options);

            // Scheduled after the join call. It is cancelled by the next ChannelStateEvent or by
            // release.
            handler.postDelayed(networkCheckTask, 5000);
        }
    }

    /**
     * Same sequence as joinChannel, except that the options also carry the given byte array.
     */
    public void joinChannelWithData(long channelId, long subChannelId, boolean isLandscape, byte[] data) {
        if (channelManager != null) {
            ChannelOptions options = ChannelOptions.Builder.create()
                    .setLandscape(isLandscape)
                    .setData(data)
                    .build();

            setDefaultOptions();

            channelManager.joinChannel(channelId, subChannelId, options);

            handler.postDelayed(networkCheckTask, 5000);
        }
    }


    /**
     * Reads the current sub-channel id for the media manager before asking the channel component
     * to leave.
     */
    public void leaveChannel() {
        if (channelManager != null) {
            mediaManager.onLeaveChannel(getSubChannelId());
            channelManager.leaveChannel();
        }
    }

    public long getChannelId() {
        return channelManager != null ? channelManager.getChannelId() : 0;
    }

    public long getSubChannelId() {
        return channelManager != null ? channelManager.getSubChannelId() : 0;
    }

    public boolean isLoggedIn() {
        return accountManager != null && accountManager.isLoggedIn();
    }

    public TypeInfo.Detail getTypeInfo() {
        return channelManager != null ? channelManager.getTypeInfo() : null;
    }

    /**
     * Forwards to the channel component without a user id, and returns false when there is no
     * channel component.
     */
    public boolean isOwner() {
        return channelManager != null && channelManager.isOwner();
    }

    /**
     * Looks up the PK component on every call and does nothing if it is not found.
     */
    public void refreshPk() {
        PkService pkService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        if (pkService != null) {
            pkService.refresh();
        }
    }

    public void setDefaultOptions() {
        // A new map is built on each call with the same seven fixed key/value pairs.
        Map<Integer, Integer> options = new HashMap<>();
        options.put(208, 1);
        options.put(301, 800);
        options.put(101, 2000);
        options.put(201, 2000);
        options.put(108, 1000);
        options.put(320, 1);
        options.put(333, 1);

        // The same map is applied four times, each time with a different second argument.
        // mediaManager is used without a null check, so joining requires the media component.
        mediaManager.setParameters(options, 15013);
        mediaManager.setParameters(options, 22045);
        mediaManager.setParameters(options, 33554465);
        mediaManager.setParameters(options, 50049);
    }

    @Override
    public void release() {
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }

        // Removes only networkCheckTask. Nothing else is posted to this handler in this class.
        handler.removeCallbacks(networkCheckTask);
    }

    private void logStatus(int errorCode) {
        // Only error code 23 is reported as is; all others are reported as 0
        int statusCode = 0;
        if (errorCode == 23) {
            statusCode = errorCode;
        }

        // For example, error code 23 is logged as "23", and error code 5 is logged as "0".
        Logger.log(500, statusCode + "");
    }
}
