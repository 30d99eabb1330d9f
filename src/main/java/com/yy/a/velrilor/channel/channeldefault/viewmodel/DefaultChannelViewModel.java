/*
 * Backs the default channel screen by turning event-bus events into per-type LiveData and wrapping
 * mic, follow, entertainment, gift and media calls. The constructor runs the ChannelViewModel
 * constructor, then initServices resolves services from ComMgrImpl by component id and subscribes
 * to each event type. The inherited eventBus, channelManager and mediaManager are used throughout.
 * Follow state lives in two places: followedUids, rebuilt from PkFollowEvent and edited by
 * updateFollow, and the personal service's FollowList, read by isFollowingCurrent. refreshLiveData
 * signals changes from either source, and release() drops all stored subscriptions.
 */
package com.yy.a.velrilor.channel.channeldefault.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelInfoEvent2;
import com.yy.a.velrilor.basesdk.channel.event.ChannelMicEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelStateEvent2;
import com.yy.a.velrilor.basesdk.channel.event.MicEvent;
import com.yy.a.velrilor.basesdk.ent.action.EntService;
import com.yy.a.velrilor.basesdk.ent.bean.EntBean;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.event.EntInfoEvent;
import com.yy.a.velrilor.basesdk.ent.event.EntNoticeEvent;
import com.yy.a.velrilor.basesdk.ent.event.EntResultEvent;
import com.yy.a.velrilor.basesdk.ent.event.EntUpdateEvent;
import com.yy.a.velrilor.basesdk.ent.gift.EntGiftService;
import com.yy.a.velrilor.basesdk.media.event.MediaEvent;
import com.yy.a.velrilor.personal.PersonalService;
import com.yy.app.velrilor.basesdk.pk.bean.FollowBean;
import com.yy.a.velrilor.basesdk.pk.event.PkFollowEvent;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.user.event.FollowChangedEvent;
import com.yy.a.velrilor.basesdk.user.event.FollowSyncEvent;
import com.yy.a.velrilor.basesdk.user.follow.FollowEntry;
import com.yy.a.velrilor.basesdk.user.follow.FollowList;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentService;
import com.yy.a.velrilor.ent.live.LiveService;
import com.yy.a.velrilor.ent.live.bean.Follow;
import com.yy.a.velrilor.frameworks.app.AppContext;
import com.yy.a.velrilor.frameworks.callback.Callback;
import com.yy.a.velrilor.utils.livedata.LiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DefaultChannelViewModel extends ChannelViewModel {

    private LiveService channelMicService;
    private EventListener channelMediaService;

    private MutableLiveData<Boolean> loadingLiveData2 = new MutableLiveData<>();
    /**
     * Set to true each time a PkFollowEvent has rebuilt followedUids; exposed through
     * registerEventHandlers.
     */
    private MutableLiveData<Boolean> micStateLiveData = new MutableLiveData<>();
    private MutableLiveData<EntInfoEvent> entLiveData = new MutableLiveData<>();

    private MutableLiveData<ChannelStateEvent2> micLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelInfoEvent2> pkLiveData = new MutableLiveData<>();
    private MutableLiveData<MicEvent> rankLiveData2 = new MutableLiveData<>();
    private MutableLiveData<MediaEvent> mediaLiveData = new MutableLiveData<>();
    private MutableLiveData<ChannelMicEvent> giftLiveData2 = new MutableLiveData<>();
    private MutableLiveData<EntUpdateEvent> entEventLiveData = new MutableLiveData<>();
    private MutableLiveData<EntNoticeEvent> entEventLiveData2 = new MutableLiveData<>();
    private MutableLiveData<EntResultEvent> entEventLiveData3 = new MutableLiveData<>();

    private MutableLiveData<Boolean> followLiveData = new MutableLiveData<>();
    /**
     * Set to true after a follow sync, a follow change event or a successful updateFollow, so
     * observers can re-read follow state.
     */
    private MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();

    private LiveData2<Boolean> toastEvent = new LiveData2<>();

    /**
     * Holds the subscriptions made in initServices so release() can hand them back to the bus in
     * one call.
     */
    private Disposable[] subscriptions = new Disposable[13];

    private EntService entService;
    private EntGiftService entGiftService;
    private UserService channelUserService;
    private PersonalService personalService;
    private ChannelRecentService channelTabs;
    /**
     * Plain ArrayList with no duplicate check, so contains is a linear scan and the same uid can
     * appear more than once.
     */
    private List<Long> followedUids = new ArrayList<>();
    public MutableLiveData<Boolean> initManagers() {
        return loadingLiveData2;
    }

    public MutableLiveData<Boolean> registerEventHandlers() {
        return micStateLiveData;
    }


    public MutableLiveData<EntInfoEvent> getEntLiveData() {
        return entLiveData;
    }

    public MutableLiveData<ChannelStateEvent2> getMicLiveData() {
        return micLiveData;
    }

    public MutableLiveData<ChannelInfoEvent2> getPkLiveData() {
        return pkLiveData;
    }
    public MutableLiveData<MicEvent> getRankLiveData2() {
        return rankLiveData2;
    }

    public MutableLiveData<MediaEvent> getMediaLiveData() {
        return mediaLiveData;
    }

    public MutableLiveData<Boolean> getRefreshLiveData() {
        return refreshLiveData;
    }

    public MutableLiveData<ChannelMicEvent> getGiftLiveData2() {
        return giftLiveData2;
    }

    public MutableLiveData<EntUpdateEvent> getEntEventLiveData() { return entEventLiveData; }

    public MutableLiveData<EntNoticeEvent> getEntEventLiveData2() { return entEventLiveData2; }

    public MutableLiveData<EntResultEvent> getEntEventLiveData3() { return entEventLiveData3; }

    public MutableLiveData<Boolean> getFollowLiveData() {
        return followLiveData;
    }

    public LiveData2<Boolean> getToastEvent() {
        return toastEvent;
    }

    /**
     * initServices subscribes through the inherited eventBus, so it runs only after the super
     * constructor.
     */
    public DefaultChannelViewModel(Application application, IChannelPtr channelPtr) {
        super(application, channelPtr);
        initServices();
    }

    /**
     * The component id chooses which module supplies each service; id 101 supplies the ent, live
     * and gift services alike.
     */
    private void initServices() {
        entService = ComMgrImpl.getInstance().getComponentById(101, EntService.class);
        channelMicService  = ComMgrImpl.getInstance().getComponentById(101, LiveService.class);
        channelUserService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        personalService = ComMgrImpl.getInstance().getComponentById(6, PersonalService.class);
        entGiftService = ComMgrImpl.getInstance().getComponentById(101, EntGiftService.class);
        channelMediaService = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        channelTabs = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentService.class);
        subscriptions[0] = eventBus.subscribe(PkFollowEvent.class, new Consumer<PkFollowEvent>() {
            @Override
            public void accept(PkFollowEvent event) throws Exception {
                // The cache is rebuilt before the signal so observers of micStateLiveData read the
                // new list.
                resetFollowedUids(event.follows);
                micStateLiveData.setValue(true);
            }
        }, true);

        subscriptions[1] = eventBus.subscribe(EntInfoEvent.class, new Consumer<EntInfoEvent>() {
            @Override
            public void accept(EntInfoEvent event) throws Exception {
                entLiveData.setValue(event);
            }
        }, true);

        subscriptions[2] = eventBus.subscribe(ChannelStateEvent2.class, new Consumer<ChannelStateEvent2>() {
            @Override
            public void accept(ChannelStateEvent2 event) throws Exception {
                micLiveData.setValue(event);
            }
        }, true);

        subscriptions[3] = eventBus.subscribe(ChannelInfoEvent2.class, new Consumer<ChannelInfoEvent2>() {
            @Override
            public void accept(ChannelInfoEvent2 event) throws Exception {
                pkLiveData.setValue(event);
            }
        }, true);

        subscriptions[5] = eventBus.subscribe(MicEvent.class, new Consumer<MicEvent>() {
            @Override
            public void accept(MicEvent event) throws Exception {
                rankLiveData2.setValue(event);
            }
        }, true);

        subscriptions[6] = eventBus.subscribe(MediaEvent.class, new Consumer<MediaEvent>() {
            @Override
            public void accept(MediaEvent event) throws Exception {
                mediaLiveData.setValue(event);
            }
        }, true);

        subscriptions[7] = eventBus.subscribe(ChannelMicEvent.class, new Consumer<ChannelMicEvent>() {
            @Override
            public void accept(ChannelMicEvent event) throws Exception {
                giftLiveData2.setValue(event);
            }
        }, true);

        subscriptions[8] = eventBus.subscribe(EntUpdateEvent.class, new Consumer<EntUpdateEvent>() {
            @Override
            public void accept(EntUpdateEvent event) throws Exception {
                entEventLiveData.setValue(event);
            }
        }, true);

        subscriptions[9] = eventBus.subscribe(EntNoticeEvent.class, new Consumer<EntNoticeEvent>() {
            @Override
            public void accept(EntNoticeEvent event) throws Exception {
                entEventLiveData2.setValue(event);
            }
        }, true);

        subscriptions[10] = eventBus.subscribe(EntResultEvent.class, new Consumer<EntResultEvent>() {
            @Override
            public void accept(EntResultEvent event) throws Exception {
                entEventLiveData3.setValue(event);
            }
        }, true);

        subscriptions[11] = eventBus.subscribe(FollowSyncEvent.class, new Consumer<FollowSyncEvent>() {
            @Override
            public void accept(FollowSyncEvent event) throws Exception {
                // Writes the synced list into the personal follow list before signalling, so
                // isFollowingCurrent sees it when observers react to the refresh.
                personalService.getFollowList().update(event.follows);
                refreshLiveData.setValue(true);
            }
        }, true);

        subscriptions[12] = eventBus.subscribe(FollowChangedEvent.class, new Consumer<FollowChangedEvent>() {
            @Override
            public void accept(FollowChangedEvent event) throws Exception {
                refreshLiveData.setValue(true);
            }
        }, true);
    }

    public List<TypeInfo.ChannelUserInfo> getChannelUsers() {
        return channelManager.getChannelUsers();
    }

    public boolean isOwnerOnMic() {
        return channelManager.isOnMic(channelUserService.getUid());
    }

    public boolean isMicEnabled() {
        return channelManager.isMicEnabled();
    }

    public void lockMic() {
        channelManager.lockMic();
    }

    public void unlockMic() {
        channelManager.unlockMic();
    }

    /**
     * Null when getTypeInfo returns null.
     */
    public TypeInfo.ChannelMicStyle getMicStyle() {
        return getTypeInfo() != null ? getTypeInfo().micStyle : null;
    }

    public boolean isMicOpen() {
        return channelManager.isMicOpen(channelUserService.getUid());
    }

    public boolean isMicMuted() {
        return channelManager.isMicMuted();
    }

    public long getMicTime() {
        return channelManager.getMicTime();
    }

    public void leaveMic() {
        channelManager.leaveMic();
    }

    public boolean isMicStyleNormal() {
        // Enum identity check; false when getMicStyle is null because no type info is available.
        return getMicStyle() == TypeInfo.ChannelMicStyle.MIC_STYLE;
    }

    public long getMicId() {
        return channelManager.getMicId();
    }

    /**
     * Locks this view model and, while iterating, the item list itself, so it only excludes
     * writers that lock the same list object. It matches each entry's uid against getChannelId()
     * and returns false when personalService is missing.
     */
    public synchronized boolean isFollowingCurrent() {
        boolean ret = false;
        if (personalService != null) {
            FollowList follows = personalService.getFollowList();
            long uid = getChannelId();
            synchronized (follows.getItems()) {
                for (FollowEntry entry : follows.getItems()) {
                    if (entry.uid == uid) {
                        ret  = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Reads only the local cache, which stays empty until a PkFollowEvent arrives or updateFollow
     * succeeds.
     */
    public boolean isFollowed(long uid) {
        return followedUids.contains(uid);

    }

    public void refreshFollow() {
        long uid = channelUserService.getUid();
        // Asks the live service to load follows for the current user; this method neither returns
        // them nor edits followedUids.
        channelMicService.loadFollows(uid);
    }

    public void logout() {
        personalService.logout();
    }

    /**
     * The cache and refresh signal change only when the call succeeds with a non-null Follow;
     * onFailure does nothing.
     */
    public void updateFollow(final long uid, boolean isFollow) {
        channelMicService.follow(uid, isFollow, new Callback<Follow>() {
            @Override
            public void onSuccess(Follow follow) {
                if (follow != null) {
                    // followType 1 adds the returned liveUid, and any other type removes the
                    // requested uid; e.g. follow(42, false) answered with type 0 removes 42.
                    if (follow.followType == 1) {
                        followedUids.add(follow.liveUid);
                    } else {
                        // The long is boxed to Long, so List.remove(Object) runs and drops the
                        // first matching entry rather than an index.
                        followedUids.remove(uid);
                    }
                    refreshLiveData.setValue(true);
                }
            }

            @Override
            public void onFailure(int code, String desc) {

            }
        });
    }

    /**
     * Reads the current state from the personal follow list and requests the opposite for the
     * channel id.
     */
    public void toggleFollow() {
        if (isFollowingCurrent()) {
            personalService.setFollow(getChannelId(), false);
        } else {
            personalService.setFollow(getChannelId(), true);
        }
    }

    @Override
    public void release() {
        super.release();
        // Base release runs first; then every stored subscription is handed back to the bus.
        eventBus.unsubscribe(subscriptions);
    }

    /**
     * Clears first so uids absent from the new event do not linger; an empty list leaves the cache
     * empty.
     */
    private void resetFollowedUids(List<FollowBean> users) {
        followedUids.clear();
        for (FollowBean bean : users) {
            followedUids.add(bean.liveUid);
        }
    }

    /**
     * toSelf picks the call that also passes the current user's uid and nickname as sender;
     * otherwise only the action, receiver and count are sent.
     */
    public void sendEntAction(Integer actionType, long receiverId, int count, String nick, String ext, boolean toSelf) {
        if (toSelf) {
            entService.sendWithSender(actionType, receiverId, count, channelUserService.getUid(), channelUserService.getUserInfo().nickName, nick, ext);
        } else {
            entService.send(actionType, receiverId, count);
        }
    }

    public void onEntBeanReceived(EntBean bean) {
    }

    public void onEntBeanUpdated(EntBean bean) {
    }

    public void onEntBeanRemoved(EntBean bean) {
    }

    public void setMicSeat(int status, int mics) {
        channelManager.setMicSeat(status, mics);
    }

    @Override
    public void startMedia() {
        mediaManager.start();
    }

    @Override
    public void stopMedia() {
        mediaManager.stop();
    }

    public List<PaidGiftConfigItem> getPaidGiftConfigs() {
        return entService.getPaidGiftConfigs();
    }

    public long getCurrentUid() {
        return channelUserService.getUid();
    }

    public void loadGiftConfig() {
        entService.loadGiftConfig();
    }

    public boolean isLiveRunning() {
        return mediaManager.isRunning();
    }

    public void loadEntData() {
        entGiftService.loadEntData();
    }

    public void sendGift(long receiverUid, String receiverNick, String giftNick) {
        entGiftService.sendGift(receiverUid, receiverNick, giftNick);
    }

    public String getMicNickname() {
        // Looks up the mic holder by getMicId(); an empty string when no user matches.
        return channelManager.getUser(getMicId()) != null ? channelManager.getUser(getMicId()).nick : "";
    }

    public String getChannelName() {
        return channelUserService.getUserInfo().nickName;
    }

    /**
     * Recording is handed to the app executor rather than done inline, with type and msg captured
     * by the Runnable.
     */
    public void sendMessage(TypeInfo.ChannelEntry type, final String msg) {
        AppContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                channelTabs.record(type, msg);
            }
        });
    }

    public void postTimerEvent(BaseParam event) {
        // Passes the event straight to the listener resolved with component id 3.
        channelMediaService.onEvent(event);
    }

    public boolean isChannelOwner() {
        return channelUserService.isChannelOwner();
    }

    public String getCurrentNickname() {
        // Empty string when channelManager is null.
        return channelManager == null ? "" : channelManager.getCurrentNickname();
    }

    public String getMicNicknameOf(long uid) {
        return channelManager.getUser(uid).nick;
    }
}
