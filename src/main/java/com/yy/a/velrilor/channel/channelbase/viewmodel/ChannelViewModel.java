/*
 * Collects the user, channel, media and report components from ComMgrImpl and turns their
 * event-bus events into LiveData values that an activity observes. Construction fetches the
 * components, subscribes one handler per event type and seeds the streaming flag. Each handler's
 * Disposable is kept until release cancels them all. Most handlers copy the event, or its
 * mediaItem, into a matching LiveData, while the join handler can also start a new join. The
 * public methods mostly forward to the components behind null checks that fall back to 0, false or
 * null, and reportEvent builds a report row from media, device, account and channel data.
 */
package com.yy.a.velrilor.channel.channelbase.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.channel.ChannelOptions;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.login.event.ChannelInfoEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLiveEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelMembersEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelPkEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelPkStateEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelRankEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelSessionEvent;
import com.yy.a.velrilor.basesdk.user.AccountDetail;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.user.event.ChannelJoinEvent;
import com.yy.a.velrilor.basesdk.im.event.ImMessageEvent;
import com.yy.a.velrilor.basesdk.media.MediaItem;
import com.yy.a.velrilor.basesdk.media.MediaManager;
import com.yy.a.velrilor.basesdk.media.event.MediaEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaPauseEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaPlayEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaRankEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaStartEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaStopEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaStreamEvent;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.frameworks.utils.DeviceUtils;
import com.yy.a.velrilor.personal.report.ReportConstants;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.UUID;

public class ChannelViewModel extends ActivityViewModel {
    /**
     * Component references filled once by initManagers. Methods that use them without a null check
     * rely on the component having been found.
     */
    protected UserService accountManager;
    protected ChannelInfo channelManager;
    protected MediaManager mediaManager;
    protected ReportService reportManager;
    protected EventBus eventBus;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the view model must
     * be built on a looper thread. release drops every callback and message still queued on it.
     */
    protected Handler handler = new Handler();

    /**
     * registerEventHandlers stores each subscription at a fixed index, so release can cancel all
     * of them with one unsubscribe call on the whole array.
     */
    private Disposable[] disposables = new Disposable[17];

    /**
     * These LiveData fields are written by the bus handlers or by helper methods and handed out
     * through getters. Observers receive the latest value that was set or posted.
     */
    private MutableLiveData<ChannelInfoEvent> channelInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelSessionEvent> channelEventLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelMembersEvent> channelMembersLiveData = new MutableLiveData<>();
    /**
     * Written only by showLoading and hideLoading.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelJoinEvent> loginLiveData = new MutableLiveData<>();
    /**
     * Seeded from mediaManager.isStreaming() at construction. Set to true by stream states 2 or 3,
     * and set explicitly by startStreaming and stopStreaming.
     */
    private MutableLiveData<Boolean> streamingLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelLiveEvent> sessionLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelPkStateEvent> pkStateLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelPkEvent> pkEventLiveData = new MutableLiveData<>();
    private MutableLiveData<MediaRankEvent> giftLiveData = new MutableLiveData<>();
    private MutableLiveData<MediaItem> giftEventLiveData = new MutableLiveData<>();
    private MutableLiveData<MediaItem> mediaStartLiveData = new MutableLiveData<>();
    private MutableLiveData<MediaItem> mediaStopLiveData = new MutableLiveData<>();
    private MutableLiveData<MediaPlayEvent> mediaPlayLiveData = new MutableLiveData<>();
    private MutableLiveData<MediaEvent> mediaEventLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> liveFlagLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelRankEvent> rankLiveData = new MutableLiveData<>();
    private MutableLiveData<ImMessageEvent> imMessageLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> landscapeLiveData = new MutableLiveData<>();

    /**
     * Null when the one-argument constructor is used, in which case setLandscape and setPortrait
     * do nothing.
     */
    private IChannelPtr channelPtr;

    /**
     * initManagers runs inside the constructor, so the bus subscriptions are live as soon as the
     * object exists. The streaming seed uses setValue, so construction has to happen on the main
     * thread.
     */
    public ChannelViewModel(@NonNull Application application, IChannelPtr channelPtr) {
        super(application);
        this.channelPtr = channelPtr;
        initManagers();
    }

    public MutableLiveData<ChannelInfoEvent> getChannelInfoLiveData() {
        return channelInfoLiveData;
    }

    public MutableLiveData<MediaItem> getGiftEventLiveData() {
        return giftEventLiveData;
    }

    public MutableLiveData<MediaItem> getMediaStartLiveData() {
        return mediaStartLiveData;
    }

    public MutableLiveData<MediaRankEvent> getGiftLiveData() {
        return giftLiveData;
    }

    public MutableLiveData<MediaItem> getMediaStopLiveData() {
        return mediaStopLiveData;
    }

    public MutableLiveData<ChannelSessionEvent> getChannelEventLiveData() {
        return channelEventLiveData;
    }

    public MutableLiveData<ChannelMembersEvent> getChannelMembersLiveData() {
        return channelMembersLiveData;
    }

    public MutableLiveData<MediaEvent> getMediaEventLiveData() {
        return mediaEventLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<ChannelLiveEvent> getSessionLiveData() {
        return sessionLiveData;
    }

    public MutableLiveData<Boolean> getLiveFlagLiveData() {
        return liveFlagLiveData;
    }

    public MutableLiveData<ChannelJoinEvent> getLoginLiveData() {
        return loginLiveData;
    }

    public MutableLiveData<ChannelPkStateEvent> getPkStateLiveData() {
        return pkStateLiveData;
    }

    public MutableLiveData<ChannelPkEvent> getPkEventLiveData() {
        return pkEventLiveData;
    }

    public MutableLiveData<ChannelRankEvent> getRankLiveData() {
        return rankLiveData;
    }

    public MutableLiveData<Boolean> getStreamingLiveData() {
        return streamingLiveData;
    }

    public MutableLiveData<Boolean> getLandscapeLiveData() {
        return landscapeLiveData;
    }

    /**
     * Delegates with a null channelPtr, so orientation changes are ignored for instances built
     * this way.
     */
    public ChannelViewModel(@NonNull Application application) {
        this(application, null);
    }

    /**
     * Components are fetched before registerEventHandlers because that method subscribes through
     * eventBus. eventBus and mediaManager are both dereferenced here without a check, so they must
     * be available when the view model is created.
     */
    private void initManagers() {
        accountManager = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        channelManager = ComMgrImpl.getInstance().getComponentById(2, ChannelInfo.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        mediaManager = ComMgrImpl.getInstance().getComponentById(2, MediaManager.class);
        reportManager = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);
        registerEventHandlers();
        streamingLiveData.setValue(mediaManager.isStreaming());
    }

    /**
     * Handlers that call setValue deliver synchronously and need to run on the main thread. The
     * MediaRankEvent, ChannelJoinEvent and MediaStreamEvent handlers use postValue instead, which
     * can be called from any thread but may merge quick successive events so that observers see
     * only the last one.
     */
    private void registerEventHandlers() {
        disposables[0] = eventBus.subscribe(ChannelInfoEvent.class, new Consumer<ChannelInfoEvent>() {
            @Override
            public void accept(ChannelInfoEvent channelInfoEvent) throws Exception {
                channelInfoLiveData.setValue(channelInfoEvent);
            }
        }, true);

        // Publishes only the event's mediaItem, not the whole event.
        disposables[1] = eventBus.subscribe(MediaStartEvent.class, new Consumer<MediaStartEvent>() {
            @Override
            public void accept(MediaStartEvent mediaStartEvent) throws Exception {
                giftEventLiveData.setValue(mediaStartEvent.mediaItem);
            }
        }, true);

        disposables[2] = eventBus.subscribe(MediaRankEvent.class, new Consumer<MediaRankEvent>() {
            @Override
            public void accept(MediaRankEvent mediaRankEvent) throws Exception {
                giftLiveData.postValue(mediaRankEvent);
            }
        }, false);

        disposables[3] = eventBus.subscribe(MediaPauseEvent.class, new Consumer<MediaPauseEvent>() {
            @Override
            public void accept(MediaPauseEvent mediaPauseEvent) throws Exception {
                mediaStartLiveData.setValue(mediaPauseEvent.mediaItem);
            }
        }, true);

        disposables[4] = eventBus.subscribe(ChannelSessionEvent.class, new Consumer<ChannelSessionEvent>() {
            @Override
            public void accept(ChannelSessionEvent channelSessionEvent) throws Exception {
                channelEventLiveData.setValue(channelSessionEvent);
            }
        }, true);

        disposables[5] = eventBus.subscribe(ChannelMembersEvent.class, new Consumer<ChannelMembersEvent>() {
            @Override
            public void accept(ChannelMembersEvent channelMembersEvent) throws Exception {
                channelMembersLiveData.setValue(channelMembersEvent);
            }
        }, true);

        // postValue schedules the observer update, while onJoinEvent runs right away on the
        // delivering thread. Any rejoin therefore starts before observers see this event.
        disposables[6] = eventBus.subscribe(ChannelJoinEvent.class, new Consumer<ChannelJoinEvent>() {
            @Override
            public void accept(ChannelJoinEvent channelStateEvent) throws Exception {
                loginLiveData.postValue(channelStateEvent);
                onJoinEvent(channelStateEvent);
            }
        }, false);

        disposables[7] = eventBus.subscribe(MediaPlayEvent.class, new Consumer<MediaPlayEvent>() {
            @Override
            public void accept(MediaPlayEvent mediaPlayEvent) throws Exception {
                mediaPlayLiveData.setValue(mediaPlayEvent);
            }
        }, true);

        // Goes through onSessionEvent, which is public and overridable, so a subclass can change
        // what reaches sessionLiveData.
        disposables[8] = eventBus.subscribe(ChannelLiveEvent.class, new Consumer<ChannelLiveEvent>() {
            @Override
            public void accept(ChannelLiveEvent sessionEvent) throws Exception {
                onSessionEvent(sessionEvent);
            }
        }, true);

        disposables[9] = eventBus.subscribe(MediaEvent.class, new Consumer<MediaEvent>() {
            @Override
            public void accept(MediaEvent mediaEvent) throws Exception {
                mediaEventLiveData.setValue(mediaEvent);
            }
        }, true);

        disposables[10] = eventBus.subscribe(MediaStopEvent.class, new Consumer<MediaStopEvent>() {
            @Override
            public void accept(MediaStopEvent mediaStopEvent) throws Exception {
                mediaStopLiveData.setValue(mediaStopEvent.mediaItem);
            }
        }, true);

        disposables[11] = eventBus.subscribe(ChannelPkStateEvent.class, new Consumer<ChannelPkStateEvent>() {
            @Override
            public void accept(ChannelPkStateEvent channelPkStateEvent) throws Exception {
                onPkStateEvent(channelPkStateEvent);
            }
        }, true);

        disposables[12] = eventBus.subscribe(ImMessageEvent.class, new Consumer<ImMessageEvent>() {
            @Override
            public void accept(ImMessageEvent imMessageEvent) throws Exception {
                imMessageLiveData.setValue(imMessageEvent);
            }
        }, true);

        disposables[13] = eventBus.subscribe(ChannelPkEvent.class, new Consumer<ChannelPkEvent>() {
            @Override
            public void accept(ChannelPkEvent channelPkEvent) throws Exception {
                pkEventLiveData.setValue(channelPkEvent);
            }
        }, true);

        // Only states 2 and 3 change the flag, and only to true. For example, state 1 leaves the
        // current value as it is. A false value comes only from the initial seed or from
        // stopStreaming.
        disposables[14] = eventBus.subscribe(MediaStreamEvent.class, new Consumer<MediaStreamEvent>() {
            @Override
            public void accept(MediaStreamEvent mediaStreamEvent) throws Exception {
                if (mediaStreamEvent.state == 2 || mediaStreamEvent.state == 3) {
                    streamingLiveData.postValue(true);
                }
            }
        });

        disposables[15] = eventBus.subscribe(ChannelRankEvent.class, new Consumer<ChannelRankEvent>() {
            @Override
            public void accept(ChannelRankEvent channelRankEvent) throws Exception {
                rankLiveData.setValue(channelRankEvent);
            }
        }, true);
    }

    /**
     * Returns 0 when no channel component is available, and getSubChannelId below behaves the same
     * way.
     */
    public long getChannelId() {
        return channelManager != null ? channelManager.getChannelId() : 0;
    }

    public long getSubChannelId() {
        return channelManager != null ? channelManager.getSubChannelId() : 0;
    }

    public boolean isLoggedIn() {
        return accountManager != null && accountManager.isLoggedIn();
    }

    /**
     * The options carry only the landscape flag. Without a channel component the call does
     * nothing.
     */
    public void joinChannel(long channelId, long subChannelId, boolean isLandscape) {
        if (channelManager != null) {
            ChannelOptions options = ChannelOptions.Builder.create()
                    .setLandscape(isLandscape)
                    .build();

            channelManager.joinChannel(channelId, subChannelId, options);
        }
    }

    /**
     * The sub-channel id is read and passed to the media manager before
     * channelManager.leaveChannel runs, so the media side is told which sub-channel is being left.
     */
    public void leaveChannel() {
        if (channelManager != null) {
            mediaManager.onLeaveChannel(getSubChannelId());
            channelManager.leaveChannel();
        }
    }

    public TypeInfo.Detail getTypeInfo() {
        return channelManager != null ? channelManager.getTypeInfo() : null;
    }

    public List<MediaItem> getMediaList() {
        return mediaManager != null ? mediaManager.getMediaList() : null;
    }

    public void selectMedia(long id) {
        if (mediaManager != null) {
            mediaManager.selectMedia(id);
        }
    }

    /**
     * Forwards with an empty string as the third argument. Without a channel component it returns
     * -1 rather than defaultValue.
     */
    public int getConfigInt(String key, int defaultValue) {
        return channelManager != null ? channelManager.getConfigInt(key, defaultValue, "") : -1;
    }

    public boolean isChannelOwner(long uid) {
        return channelManager != null && channelManager.isChannelOwner(uid);
    }

    public long getOnlineCount() {
        return channelManager != null ? channelManager.getOnlineCount() : 0;
    }

    public void startPlayback() {
        if (mediaManager != null) {
            mediaManager.startPlayback();
        }
    }

    public void stopPlayback() {
        if (mediaManager != null) {
            mediaManager.stopPlayback();
        }
    }

    /**
     * Cancels every stored subscription, then clears the whole handler queue (a null token matches
     * all callbacks and messages).
     */
    @Override
    public void release() {
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
        handler.removeCallbacksAndMessages(null);
    }

    public AccountDetail getUserDetail() {
        return accountManager != null ? accountManager.getAccountDetail() : null;
    }

    /**
     * Rejoins only when both result and reason are 0 and type info exists. For example, result 0,
     * reason 0 and type info with channelId 10 and subChannelId 20 leads to joinChannel(10, 20,
     * false), always in the non-landscape mode.
     */
    public void onJoinEvent(ChannelJoinEvent joinEvent) {
        if (joinEvent.result == 0 && joinEvent.reason == 0) {
            TypeInfo.Detail typeInfo = getTypeInfo();
            if (typeInfo != null) {
                joinChannel(typeInfo.channelId, typeInfo.subChannelId, false);
            }
        }
    }

    public void onPkStateEvent(ChannelPkStateEvent pkStateEvent) {
        pkStateLiveData.setValue(pkStateEvent);
    }

    public void onSessionEvent(ChannelLiveEvent sessionEvent) {
        sessionLiveData.setValue(sessionEvent);
    }

    public boolean isMediaStarted() {
        return mediaManager != null && mediaManager.isStreaming();
    }

    /**
     * True only for more than one media item: two items give true, one item gives false.
     */
    public boolean hasMultipleMedia() {
        return mediaManager != null && CollectionUtils.size(mediaManager.getMediaList()) > 1;
    }

    public void showLoading() {
        loadingLiveData.setValue(true);
    }

    public void hideLoading() {
        loadingLiveData.setValue(false);
    }

    /**
     * A value that was never set reads as null and is treated as false.
     */
    public boolean isLive() {
        return liveFlagLiveData.getValue() != null && liveFlagLiveData.getValue();
    }

    /**
     * The LiveData changes before the media call, so observers switch state at once. setValue ties
     * this to the main thread.
     */
    public void stopStreaming() {
        streamingLiveData.setValue(false);
        mediaManager.stopStreaming();
    }

    public void startStreaming() {
        streamingLiveData.setValue(true);
        mediaManager.startStreaming();
    }

    /**
     * Sends 1 to the channel pointer; setPortrait below sends 2.
     */
    public void setLandscape() {
        if (channelPtr != null) {
            channelPtr.changeOrientation(1);
        }
    }

    public void setPortrait() {
        if (channelPtr != null) {
            channelPtr.changeOrientation(2);
        }
    }

    /**
     * Falls back to 12 when there is no type info. getTypeInfo is called twice, once for the check
     * and once for the value.
     */
    public int getChannelType() {
        return getTypeInfo() != null ? getTypeInfo().channelType : 12;
    }

    public void sendData(long subChannelId, byte[] data) {
        if (channelManager != null) {
            channelManager.sendData(subChannelId, data);
        }
    }

    /**
     * Does nothing unless the report, account and channel components are all present.
     */
    public void reportEvent(Context context, int channelId, long mediaId, String module, String position, String clickTime
            , String data1, String data2) {

        if (reportManager == null || accountManager == null || channelManager == null) {
            return;
        }

        // Each call gets a new random id, so two reports are never given the same reportId by this
        // method.
        String reportId = UUID.randomUUID().toString();

        // streamId stays 0 when no media item has the given mediaId. The loop does not stop at the
        // first match, so the last matching item sets the value.
        long streamId = 0;
        MediaManager mediaManager = ComMgrImpl.getInstance().getComponentById(2, MediaManager.class);
        if (mediaManager != null) {
            List<MediaItem> mediaList = mediaManager.getMediaList();
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaId == mediaList.get(i).mediaId) {
                    streamId = mediaList.get(i).streamId;
                }
            }
        }
        // An empty clickTime makes the title the report prefix followed by the mediaId: for
        // mediaId 7 that is the prefix plus "7". Any other clickTime uses data1 as the title.
        String title = clickTime.equals("") ? ReportConstants.REPORT_TITLE_PREFIX + mediaId : data1;

        // The literal text "null" is reported when the device id is null or empty.
        // TextUtils.isEmpty accepts null.
        String devId = "null";
        if (!TextUtils.isEmpty(DeviceUtils.getDeviceId(context))) {
            devId = DeviceUtils.getDeviceId(context);
        }

        // Arguments are positional, so their order must match the report signature. An empty
        // position becomes "0", and a missing type info gives the channel name "null".
        reportManager.report(channelId,
                reportId,
                accountManager.getUid(),
                devId,
                DeviceUtils.getDeviceModel(),
                mediaId,
                module,
                TextUtils.isEmpty(position) ? "0" : position,
                "0",
                "null",
                clickTime,
                String.valueOf(streamId),
                String.valueOf(channelManager.getChannelId()),
                String.valueOf(channelManager.getSubChannelId()),
                getTypeInfo() != null ? getTypeInfo().channelName : "null",
                title,
                data2);
    }
}
