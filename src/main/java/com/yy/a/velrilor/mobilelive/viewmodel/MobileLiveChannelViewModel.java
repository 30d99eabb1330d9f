/*
 * A view model for one mobile live room. The constructor looks up the live, audience, room, gift
 * and user services from ComMgrImpl and subscribes to 38 bus event types. It also registers three
 * remote configs and asks for the device location. Most events are relayed straight into LiveData
 * outputs. A few are processed first: gift lists are filtered to type 51, live info updates the
 * anchor fields, audience pages are merged into one list, and send results cancel the gift
 * timeout. Public methods wrap the live publisher, gifts, batched praise, sharing, following and
 * audience paging, and share state such as anchorUid, lastGift and hasFreeGifts. onCleared drops
 * the subscriptions, the config registrations and the pending login task.
 */
package com.yy.a.velrilor.mobilelive.viewmodel;

import android.app.Activity;
import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.yy.a.velrilor.basesdk.channel.event.ChannelStateEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelKickedEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.AnchorPunishEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.HeartBeatResEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveFinishBroEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveFinishEvent;
import com.yy.a.velrilor.basesdk.service.result.ServiceResult;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserEvent;
import com.yy.a.velrilor.basesdk.common.event.ServiceEvent;
import com.yy.a.velrilor.basesdk.common.event.ServiceNotifyEvent;
import com.yy.a.velrilor.basesdk.config.ConfigService;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.giftsrv.GiftService;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftConfig;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftSendRequest;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftConfigEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftListResult;
import com.yy.a.velrilor.basesdk.giftsrv.event.SendGiftResEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.ChatMessageEvent;
import com.yy.a.velrilor.basesdk.login.LoginState;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.media.event.MediaStatusEvent;
import com.yy.a.velrilor.basesdk.media.event.PublishStateEvent;
import com.yy.a.velrilor.basesdk.mobilelive.MobileLiveService;
import com.yy.a.velrilor.basesdk.mobilelive.audience.AudienceService;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveSession;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveInfoBean;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveUserInfo;
import com.yy.a.velrilor.basesdk.mobilelive.bean.ViewerInfo;
import com.yy.a.velrilor.basesdk.mobilelive.config.FreeGiftConfig;
import com.yy.a.velrilor.basesdk.mobilelive.config.LiveConfig;
import com.yy.a.velrilor.basesdk.mobilelive.config.PraiseConfig;
import com.yy.a.velrilor.basesdk.mobilelive.event.AnchorEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.AudienceListEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.AudiencePageEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.BeautyEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateChange;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateUpdate;
import com.yy.a.velrilor.basesdk.mobilelive.event.GiftPackageUpdateEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.GiftReceiveEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveBanEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveCloseEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveInfoEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveMessageEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveNoticeEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveRoomEvent;
import com.yy.a.velrilor.basesdk.mobilelive.result.LiveStartResult;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveStatusEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.NetQualityEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.PraiseEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.ProfileUpdate;
import com.yy.a.velrilor.basesdk.mobilelive.event.QueueEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.ViewerEnterEvent;
import com.yy.a.velrilor.basesdk.mobilelive.live.EncoderTypes;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.basesdk.mobilelive.result.UploadCoverResult;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.host.PkHostView;
import com.yy.a.velrilor.util.PhotoHttpUtil;
import android.media.AudioManager;
import com.yy.a.velrilor.basesdk.media.MediaManager;
import com.yy.a.velrilor.basesdk.mobilelive.live.LivePublisher;
import com.yy.a.velrilor.basesdk.mobilelive.room.LiveRoomService;
import com.yy.a.velrilor.basesdk.pay.PayService;
import com.yy.a.velrilor.basesdk.share.ShareInfo;
import com.yy.a.velrilor.basesdk.share.ShareResultListener;
import com.yy.a.velrilor.basesdk.share.ShareService;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.location.LocationInfo;
import com.yy.a.velrilor.frameworks.location.LocationManager;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.MessageHandler;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer.audiencelist.AudienceItem;
import com.yy.a.velrilor.stats2.HiidoReporter;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;
import com.yy.a.velrilor.widget.dialog.share.ShareImage;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mediaframework.YYCamera;
import com.yy.mediaframework.base.VideoEncoderConfig;
import com.yy.mediaframework.base.VideoEncoderType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View model of a mobile live channel. It forwards bus events to observable fields for the UI and
 * wraps live publishing, gifts, praise, sharing, audience paging and follow calls on services from
 * ComMgrImpl.
 */
public class MobileLiveChannelViewModel extends ChannelViewModel {
    private static final String TAG = "mobilelive.MobileLiveChannelViewModel";
    /**
     * Null until a location callback succeeds, either the one from init or the one from
     * requestLocation. A failed lookup keeps the previous value. sendChat passes this value when
     * the caller asks to include the location.
     */
    private LocationInfo location;
    /**
     * Filled lazily by getSelfUid. While it holds 0, every call asks the user service again, so a
     * uid that appears after login is picked up later.
     */
    private long selfUid;
    /**
     * Set only by onLiveInfo from the live info's anchor_nick, and null until the first live info
     * arrives. It goes into gift requests and into getAudienceInfo for the anchor.
     */
    private String anchorNick;
    /**
     * A reduced copy of the last request built by sendGift: anchor uid, nick, count, gift id and
     * the mobile-live flag. It has no type, expand or sids. resendGift rebuilds a full request
     * from these fields, and getLastGiftInfo exposes it to the combo button.
     */
    private GiftSendRequest lastGift;
    /**
     * Each service below is looked up once in init. Any of them can be null when ComMgrImpl has no
     * matching component, which is why most wrappers test for null before calling.
     */
    private ShareService shareService;
    private AudienceService audienceService;
    private LiveRoomService roomService;
    private GiftService giftService;
    private GiftQueryService giftQueryService;
    private UserService userService;
    private MobileLiveService mobileLiveService;
    /**
     * The latest non-null live info from a LiveInfoEvent; it stays null until one arrives.
     */
    private LiveInfoBean mobileLiveInfo;
    /**
     * Passed to LivePublisher.startLive by startMobileLive. It is still null if the config has not
     * loaded by then.
     */
    private LiveConfig liveConfig;
    private PraiseConfig praiseConfig;
    private FreeGiftConfig freeGiftConfig;
    /**
     * Starts at 0.
     */
    private int liveState = 0;
    /**
     * Toggled and saved to preferences by switchCamera. isFrontCamera overwrites it from the saved
     * preference, with true as the default.
     */
    private boolean frontCamera = true;
    /**
     * The offset of the last audience page requested. It grows by 50 for each loadMoreAudiences
     * call and returns to 0 only through resetAudiences.
     */
    private int audienceOffset = 0;
    /**
     * Every viewer from every audience page since the last reset, with duplicates and the anchor
     * left out. onAudiencePage posts this same list object each time.
     */
    private List<AudienceItem> audiences = new ArrayList<>();
    /**
     * One slot per eventBus subscription made in init, indices 0 to 37. Another subscription needs
     * a larger array, or the store throws ArrayIndexOutOfBoundsException. onCleared() hands the
     * whole
     * array to unsubscribe, and every slot stays null when eventBus was null.
     */
    private Disposable[] disposables = new Disposable[38];
    /**
     * Praise clicks counted since the last flush. Message 102 sends this count and then sets it
     * back to 0.
     */
    private int pendingPraiseCount = 0;
    /**
     * Set by the GiftListResult subscription and by getFreeGiftList. queryFreeGifts sends no query
     * while it is false.
     */
    private boolean hasFreeGifts = false;
    /**
     * True when the last live info carried live_id 0, and false for any other id.
     */
    private boolean liveEnded = false;
    /**
     * Written by setMuteState and read only through isPraiseBlocked; nothing in this class checks
     * it before praising.
     */
    private boolean praiseBlocked = false;
    /**
     * Makes onLiveInfo post its QueueEvent(5, 0) at most once per view model.
     */
    private boolean startNoticeShown = false;
    /**
     * This class's own MessageHandler. It hides the superclass field of the same name, which
     * onLoginEvent and onCleared reach as super.handler. Every use here calls cancel and then
     * schedule, so a repeated call pushes the pending message later instead of queuing a second
     * one.
     */
    private MessageHandler handler = new MessageHandler() {
        @Override
        public void onHandleMessage(Message message) {
            // Message 102 ends a praise burst, 103 is the gift send timeout and 104 is the live
            // start timer armed in startMobileLive.
            if (message.what == 102) {
                // batched praise clicks
                MobileLiveChannelViewModel.this.sendPraise(MobileLiveChannelViewModel.this.pendingPraiseCount);
                // The count is cleared only after sendPraise has read it, so clicks that come in
                // after this point start a new batch.
                MobileLiveChannelViewModel.this.pendingPraiseCount = 0;
            } else if (message.what == 103) {
                // gift send timed out
                HiidoReporter.reportGiftSendResult(5000L, "-1");
            } else if (message.what == 104) {
                // Goes through the same path as a publish state of 1, which in onPublishState does
                // nothing except cancel message 104.
                MobileLiveChannelViewModel.this.onPublishState(1);
            }
        }
    };
    /**
     * Outputs fed by the bus subscriptions in init. Fields updated with setValue must be reached
     * on the main thread, as LiveData requires. Fields updated with postValue may be reached from
     * any thread, and several quick posts can merge so that observers see only the last value.
     */
    private SingleLiveEvent<LiveRoomEvent> liveRoomEvent = new SingleLiveEvent<>();
    private MutableLiveData<FollowStateUpdate> followStateUpdate = new MutableLiveData<>();
    private MutableLiveData<FollowStateChange> followStateChange = new MutableLiveData<>();
    private MutableLiveData<ProfileUpdate> profileUpdate = new MutableLiveData<>();
    private MutableLiveData<ChatMessageEvent> chatMessage = new MutableLiveData<>();
    /**
     * Filled by the GiftListResult subscription with that event's type 51 gifts. configGifts, on
     * the next line, is filled the same way from GiftConfigEvent.
     */
    private SingleLiveEvent<List<GiftInfo>> freeGifts = new SingleLiveEvent<>();
    private SingleLiveEvent<List<GiftInfo>> configGifts = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> giftPanelVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> cameraSwitchEvent = new MutableLiveData<>();
    private MutableLiveData<BeautyEvent> beautyEvent = new MutableLiveData<>();
    private MutableLiveData<LiveInfoEvent> liveInfoEvent = new MutableLiveData<>();
    private MutableLiveData<PraiseEvent> praiseEvent = new MutableLiveData<>();
    /**
     * Posted only by balanceCallback after a successful queryBalance.
     */
    private SingleLiveEvent<Double> balance = new SingleLiveEvent<>();
    private MutableLiveData<GiftBroInfo> giftBroadcast = new MutableLiveData<>();
    private SingleLiveEvent<SendGiftResEvent> sendGiftResult = new SingleLiveEvent<>();
    private SingleLiveEvent<LiveStatusEvent> liveStatus = new SingleLiveEvent<>();
    private SingleLiveEvent<ViewerEnterEvent> viewerEnter = new SingleLiveEvent<>();
    private SingleLiveEvent<LiveNoticeEvent> liveNotice = new SingleLiveEvent<>();
    private MutableLiveData<LiveStartResult> liveStartResult = new MutableLiveData<>();
    private SingleLiveEvent<String> liveMessage = new SingleLiveEvent<>();
    /**
     * Always receives the shared audiences list itself, never a copy.
     */
    private SingleLiveEvent<List<AudienceItem>> audienceList = new SingleLiveEvent<>();
    private SingleLiveEvent<ServiceEvent> serviceEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<ServiceNotifyEvent> serviceNotify = new SingleLiveEvent<>();
    private SingleLiveEvent<Integer> mediaStatus = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> screenCleared = new SingleLiveEvent<>();
    private MutableLiveData<LiveCloseEvent> liveClose = new MutableLiveData<>();
    private SingleLiveEvent<QueueEvent> queueEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<AudienceListEvent> audienceListEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<LoginResultEvent> loginResult = new SingleLiveEvent<>();
    private SingleLiveEvent<AnchorEvent> anchorEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> publishing = new SingleLiveEvent<>();
    private SingleLiveEvent<LiveBanEvent> liveBan = new SingleLiveEvent<>();
    private SingleLiveEvent<ChannelStateEvent> channelState = new SingleLiveEvent<>();
    private MutableLiveData<NetQualityEvent> netQuality = new MutableLiveData<>();
    private MutableLiveData<GiftReceiveEvent> giftReceive = new MutableLiveData<>();
    private SingleLiveEvent<GiftPackageUpdateEvent> packageUpdate = new SingleLiveEvent<>();
    /**
     * Posted with a 1 s delay by onLoginEvent on the superclass handler, and removed from that
     * handler in onCleared.
     */
    Runnable loginTask = new Runnable() {
        @Override
        public void run() {
            MobileLiveChannelViewModel.this.onLoginSuccess();
        }
    };
    /**
     * A failed balance query is dropped silently, so balance posts nothing in that case.
     */
    private ErrorAwareCallback<Double> balanceCallback = new ErrorAwareCallback<Double>() {
        @Override
        public void onSuccess(Double value) {
            MobileLiveChannelViewModel.this.balance.postValue(value);
        }

        @Override
        public void onError(int code, String message) {}
    };
    /**
     * Taken from the channel pointer in the constructor. Any later live info with a nonzero
     * anchor_uid replaces it. It decides isAnchor and is the receiver for gifts and for
     * followAnchor.
     */
    private long anchorUid;

    /**
     * With a null ptr, anchorUid stays 0, and isAnchor stays false until a live info event
     * supplies a uid. init runs last, so the services and subscriptions exist by the time the
     * constructor returns.
     */
    public MobileLiveChannelViewModel(Application application, IChannelPtr ptr) {
        super(application, ptr);
        if (ptr != null) {
            anchorUid = ptr.getAnchorUid();
        }
        init();
    }

    /**
     * Null until a location request has succeeded.
     */
    public LocationInfo getLocation() {
        return location;
    }

    public SingleLiveEvent<LiveRoomEvent> getLiveRoomEvent() {
        return liveRoomEvent;
    }

    public MutableLiveData<FollowStateUpdate> getFollowStateUpdate() {
        return followStateUpdate;
    }

    public MutableLiveData<FollowStateChange> getFollowStateChange() {
        return followStateChange;
    }

    /** A user's profile counts and sign as the bus answers a queryAudience. */
    public MutableLiveData<ProfileUpdate> getProfileUpdate() {
        return profileUpdate;
    }

    /** True asks the screen to open the beauty panel; the panel sets false when it closes. */
    public MutableLiveData<Boolean> getCameraSwitchEvent() {
        return cameraSwitchEvent;
    }

    public MutableLiveData<Boolean> getGiftPanelVisible() {
        return giftPanelVisible;
    }

    public SingleLiveEvent<List<GiftInfo>> getFreeGifts() {
        return freeGifts;
    }

    public MutableLiveData<BeautyEvent> getBeautyEvent() {
        return beautyEvent;
    }

    public MutableLiveData<LiveInfoEvent> getLiveInfoEvent() {
        return liveInfoEvent;
    }

    public MutableLiveData<PraiseEvent> getPraiseEvent() {
        return praiseEvent;
    }

    public SingleLiveEvent<Double> getBalance() {
        return balance;
    }

    public MutableLiveData<GiftBroInfo> getGiftBroadcast() {
        return giftBroadcast;
    }

    public SingleLiveEvent<SendGiftResEvent> getSendGiftResult() {
        return sendGiftResult;
    }

    public SingleLiveEvent<LiveStatusEvent> getLiveStatus() {
        return liveStatus;
    }

    public SingleLiveEvent<ViewerEnterEvent> getViewerEnter() {
        return viewerEnter;
    }

    public SingleLiveEvent<LiveNoticeEvent> getLiveNotice() {
        return liveNotice;
    }

    /**
     * Relayed from LiveStartResult events on the bus.
     */
    public MutableLiveData<LiveStartResult> getLiveStartResult() {
        return liveStartResult;
    }

    public SingleLiveEvent<String> getLiveMessage() {
        return liveMessage;
    }

    /**
     * The merged audience list that onAudiencePage posts.
     */
    public SingleLiveEvent<List<AudienceItem>> getAudienceItems() {
        return audienceList;
    }

    public SingleLiveEvent<ServiceEvent> getServiceEvent() {
        return serviceEvent;
    }

    public SingleLiveEvent<ServiceNotifyEvent> getServiceNotify() {
        return serviceNotify;
    }

    public SingleLiveEvent<List<GiftInfo>> getConfigGifts() {
        return configGifts;
    }

    public SingleLiveEvent<Integer> getMediaStatus() {
        return mediaStatus;
    }

    public SingleLiveEvent<Boolean> getScreenCleared() {
        return screenCleared;
    }

    public MutableLiveData<LiveCloseEvent> getLiveClose() {
        return liveClose;
    }

    public SingleLiveEvent<QueueEvent> getQueueEvent() {
        return queueEvent;
    }

    public SingleLiveEvent<AudienceListEvent> getAudienceListEvent() {
        return audienceListEvent;
    }

    public SingleLiveEvent<AnchorEvent> getAnchorEvent() {
        return anchorEvent;
    }

    public SingleLiveEvent<Boolean> getPublishing() {
        return publishing;
    }

    public SingleLiveEvent<LiveBanEvent> getLiveBan() {
        return liveBan;
    }

    public MutableLiveData<NetQualityEvent> getNetQuality() {
        return netQuality;
    }

    public MutableLiveData<GiftReceiveEvent> getGiftReceive() {
        return giftReceive;
    }

    public SingleLiveEvent<GiftPackageUpdateEvent> getPackageUpdate() {
        return packageUpdate;
    }

    public SingleLiveEvent<ChannelStateEvent> getChannelState() {
        return channelState;
    }

    /**
     * Runs once, from the constructor. Service lookups come first, so the relaying handlers can
     * use the services. Subscriptions are made only when the inherited eventBus exists.
     * loadConfigs and the location request run in either case.
     */
    private void init() {
        shareService = com.yy.a.velrilor.share.ShareService.getInstance();
        // Components are looked up by numeric id and interface type. The audience, room and live
        // services share id 105, both gift services use id 5, and the user service uses id 2.
        audienceService = ComMgrImpl.getInstance().getComponentById(105, AudienceService.class);
        roomService = ComMgrImpl.getInstance().getComponentById(105, LiveRoomService.class);
        mobileLiveService = ComMgrImpl.getInstance().getComponentById(105, MobileLiveService.class);
        giftService = ComMgrImpl.getInstance().getComponentById(5, GiftService.class);
        giftQueryService = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
        userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        // Without a bus, none of the bus-fed outputs below ever update. Only the method-driven
        // outputs, such as balance, giftPanelVisible and uploadCoverResult, can change.
        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(LiveRoomEvent.class, new Consumer<LiveRoomEvent>() {
                @Override
                public void accept(LiveRoomEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.liveRoomEvent.setValue(event);
                }
            });
            disposables[1] = eventBus.subscribe(FollowStateUpdate.class, new Consumer<FollowStateUpdate>() {
                @Override
                public void accept(FollowStateUpdate event) throws Exception {
                    MobileLiveChannelViewModel.this.followStateUpdate.postValue(event);
                }
            });
            disposables[2] = eventBus.subscribe(FollowStateChange.class, new Consumer<FollowStateChange>() {
                @Override
                public void accept(FollowStateChange event) throws Exception {
                    MobileLiveChannelViewModel.this.followStateChange.postValue(event);
                }
            });
            disposables[3] = eventBus.subscribe(ChatMessageEvent.class, new Consumer<ChatMessageEvent>() {
                @Override
                public void accept(ChatMessageEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.chatMessage.postValue(event);
                }
            });
            disposables[4] = eventBus.subscribe(GiftListResult.class, new Consumer<GiftListResult>() {
                @Override
                public void accept(GiftListResult event) throws Exception {
                    // Only the type 51 gifts of one's props are taken. They set hasFreeGifts, which
                    // queryFreeGifts needs before it queries.
                    List<GiftInfo> mobileGifts = mobileGifts(event.gifts);
                    // An empty filter result neither clears hasFreeGifts nor posts anything, so
                    // observers keep the last non-empty list.
                    if (!mobileGifts.isEmpty()) {
                        MobileLiveChannelViewModel.this.hasFreeGifts = true;
                        MobileLiveChannelViewModel.this.freeGifts.setValue(mobileGifts);
                    }
                }
            });
            disposables[5] = eventBus.subscribe(BeautyEvent.class, new Consumer<BeautyEvent>() {
                @Override
                public void accept(BeautyEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.beautyEvent.setValue(event);
                }
            }, true);
            disposables[6] = eventBus.subscribe(LiveInfoEvent.class, new Consumer<LiveInfoEvent>() {
                @Override
                public void accept(LiveInfoEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.onLiveInfo(event);
                }
            });
            disposables[7] = eventBus.subscribe(PraiseEvent.class, new Consumer<PraiseEvent>() {
                @Override
                public void accept(PraiseEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.praiseEvent.setValue(event);
                }
            }, true);
            disposables[8] = eventBus.subscribe(GiftBroadcastEvent.class, new Consumer<GiftBroadcastEvent>() {
                @Override
                public void accept(GiftBroadcastEvent event) throws Exception {
                    // Only the broadcast payload is passed on; the wrapper event is dropped.
                    MobileLiveChannelViewModel.this.giftBroadcast.postValue(event.broadcastInfo);
                }
            }, true);
            disposables[9] = eventBus.subscribe(SendGiftResEvent.class, new Consumer<SendGiftResEvent>() {
                @Override
                public void accept(SendGiftResEvent event) throws Exception {
                    // Handled in onSendGiftResult, which also cancels the 5 s gift timeout.
                    MobileLiveChannelViewModel.this.onSendGiftResult(event);
                }
            }, true);
            disposables[10] = eventBus.subscribe(LiveStatusEvent.class, new Consumer<LiveStatusEvent>() {
                @Override
                public void accept(LiveStatusEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.liveStatus.postValue(event);
                }
            }, true);
            disposables[11] = eventBus.subscribe(ViewerEnterEvent.class, new Consumer<ViewerEnterEvent>() {
                @Override
                public void accept(ViewerEnterEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.viewerEnter.setValue(event);
                    // Every enter event is passed on. For anyone other than the signed-in user, a
                    // QueueEvent is also set, with type 6 for an odd uid and 5 for an even one.
                    // For example, uid 1001 gives 6 and uid 1002 gives 5, both with 0 as the
                    // second value.
                    if (event.uid != MobileLiveChannelViewModel.this.getSelfUid()) {
                        // This uses setValue, so it must run on the main thread, while the
                        // QueueEvent subscription below uses postValue.
                        MobileLiveChannelViewModel.this.queueEvent.setValue(new QueueEvent(event.uid % 2L == 0L ? 5 : 6, 0L));
                    }
                }
            });
            disposables[12] = eventBus.subscribe(LiveNoticeEvent.class, new Consumer<LiveNoticeEvent>() {
                @Override
                public void accept(LiveNoticeEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.liveNotice.setValue(event);
                }
            });
            disposables[13] = eventBus.subscribe(LiveStartResult.class, new Consumer<LiveStartResult>() {
                @Override
                public void accept(LiveStartResult event) throws Exception {
                    MobileLiveChannelViewModel.this.liveStartResult.setValue(event);
                }
            }, true);
            disposables[14] = eventBus.subscribe(LiveMessageEvent.class, new Consumer<LiveMessageEvent>() {
                @Override
                public void accept(LiveMessageEvent event) throws Exception {
                    // Only the message text reaches liveMessage.
                    MobileLiveChannelViewModel.this.liveMessage.postValue(event.message);
                }
            }, true);
            disposables[15] = eventBus.subscribe(AudiencePageEvent.class, new Consumer<AudiencePageEvent>() {
                @Override
                public void accept(AudiencePageEvent event) throws Exception {
                    // Merged into the running audience list in onAudiencePage.
                    MobileLiveChannelViewModel.this.onAudiencePage(event);
                }
            });
            disposables[16] = eventBus.subscribe(ServiceNotifyEvent.class, new Consumer<ServiceNotifyEvent>() {
                @Override
                public void accept(ServiceNotifyEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.serviceNotify.setValue(event);
                }
            });
            disposables[17] = eventBus.subscribe(ServiceEvent.class, new Consumer<ServiceEvent>() {
                @Override
                public void accept(ServiceEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.serviceEvent.setValue(event);
                }
            });
            disposables[18] = eventBus.subscribe(GiftConfigEvent.class, new Consumer<GiftConfigEvent>() {
                @Override
                public void accept(GiftConfigEvent event) throws Exception {
                    // Filtered to type 51 in onGiftConfig before it reaches configGifts.
                    MobileLiveChannelViewModel.this.onGiftConfig(event.gifts);
                }
            }, false);
            disposables[19] = eventBus.subscribe(MediaStatusEvent.class, new Consumer<MediaStatusEvent>() {
                @Override
                public void accept(MediaStatusEvent event) throws Exception {
                    // The int status is boxed for the Integer LiveData.
                    MobileLiveChannelViewModel.this.mediaStatus.postValue(Integer.valueOf(event.status));
                }
            }, true);
            disposables[20] = eventBus.subscribe(LiveCloseEvent.class, new Consumer<LiveCloseEvent>() {
                @Override
                public void accept(LiveCloseEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.liveClose.postValue(event);
                }
            });
            disposables[21] = eventBus.subscribe(QueueEvent.class, new Consumer<QueueEvent>() {
                @Override
                public void accept(QueueEvent event) throws Exception {
                    // Queue events about the signed-in user's own uid are dropped. The uid is
                    // compared through getSelfUid, so it is read from the user service if it has
                    // not been cached yet.
                    if (event.getUid() != MobileLiveChannelViewModel.this.getSelfUid()) {
                        MobileLiveChannelViewModel.this.queueEvent.postValue(event);
                    }
                }
            }, true);
            disposables[22] = eventBus.subscribe(AudienceListEvent.class, new Consumer<AudienceListEvent>() {
                @Override
                public void accept(AudienceListEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.audienceListEvent.setValue(event);
                }
            });
            disposables[23] = eventBus.subscribe(AnchorEvent.class, new Consumer<AnchorEvent>() {
                @Override
                public void accept(AnchorEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.anchorEvent.setValue(event);
                }
            });
            disposables[24] = eventBus.subscribe(PublishStateEvent.class, new Consumer<PublishStateEvent>() {
                @Override
                public void accept(PublishStateEvent event) throws Exception {
                    // Only states 0 and 1 have an effect; see onPublishState.
                    MobileLiveChannelViewModel.this.onPublishState(event.state);
                }
            }, true);
            disposables[25] = eventBus.subscribe(LiveBanEvent.class, new Consumer<LiveBanEvent>() {
                @Override
                public void accept(LiveBanEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.liveBan.postValue(event);
                }
            }, true);
            disposables[26] = eventBus.subscribe(ChannelStateEvent.class, new Consumer<ChannelStateEvent>() {
                @Override
                public void accept(ChannelStateEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.channelState.postValue(event);
                }
            }, true);
            disposables[27] = eventBus.subscribe(ChannelUserEvent.class, new Consumer<ChannelUserEvent>() {
                @Override
                public void accept(ChannelUserEvent event) throws Exception {
                    // Used only to compare the event's user with the signed-in user and the
                    // anchor, in onChannelUser.
                    MobileLiveChannelViewModel.this.onChannelUser(event);
                }
            });
            disposables[28] = eventBus.subscribe(ProfileUpdate.class, new Consumer<ProfileUpdate>() {
                @Override
                public void accept(ProfileUpdate event) throws Exception {
                    profileUpdate.postValue(event);
                }
            });
            disposables[29] = eventBus.subscribe(NetQualityEvent.class, new Consumer<NetQualityEvent>() {
                @Override
                public void accept(NetQualityEvent event) throws Exception {
                    netQuality.postValue(event);
                }
            });
            disposables[30] = eventBus.subscribe(GiftReceiveEvent.class, new Consumer<GiftReceiveEvent>() {
                @Override
                public void accept(GiftReceiveEvent event) throws Exception {
                    giftReceive.postValue(event);
                }
            });
            disposables[31] = eventBus.subscribe(GiftPackageUpdateEvent.class, new Consumer<GiftPackageUpdateEvent>() {
                @Override
                public void accept(GiftPackageUpdateEvent event) throws Exception {
                    packageUpdate.postValue(event);
                }
            });
            // Slots 32 to 37 are filled inside the same null check, because that method uses
            // eventBus without testing it.
            subscribeTemplateEvents();
        }
        // Configs are loaded even without a bus, since only the callbacks below read them.
        loadConfigs();
        // A single lookup at startup; an error leaves location as it was.
        LocationManager.getInstance().getLocation(getApplication(), new ErrorAwareCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                MobileLiveChannelViewModel.this.location = locationInfo;
            }

            @Override
            public void onError(int code, String message) {}
        });
    }

    /**
     * Each config stays null until its first successful load, and a failure keeps the previous
     * value. onCleared() unregisters the same group and keys, so keep both places in step.
     */
    private void loadConfigs() {
        // When no config component exists under id 7, all three configs stay null for the lifetime
        // of the view model.
        ConfigService configService = ComMgrImpl.getInstance().getComponentById(7, ConfigService.class);
        if (configService != null) {
            // The group "yz-moblive" and the keys here must match the unregister calls in
            // onCleared.
            configService.register("yz-moblive", "live_config", LiveConfig.class, 600000,
                    new ErrorAwareCallback<LiveConfig>() {
                @Override
                public void onSuccess(LiveConfig config) {
                    MobileLiveChannelViewModel.this.liveConfig = config;
                }

                @Override
                public void onError(int code, String message) {}
            });
            configService.register("yz-moblive", "praise_config", PraiseConfig.class, 900000,
                    new ErrorAwareCallback<PraiseConfig>() {
                @Override
                public void onSuccess(PraiseConfig config) {
                    MobileLiveChannelViewModel.this.praiseConfig = config;
                }

                @Override
                public void onError(int code, String message) {}
            });
            configService.register("yz-moblive", "free_gift_config", FreeGiftConfig.class, 600000,
                    new ErrorAwareCallback<FreeGiftConfig>() {
                @Override
                public void onSuccess(FreeGiftConfig config) {
                    MobileLiveChannelViewModel.this.freeGiftConfig = config;
                }

                @Override
                public void onError(int code, String message) {}
            });
        }
    }

    @Override
    public void onLoginEvent(LoginResultEvent event) {
        super.onLoginEvent(event);
        // Only a successful login with a known uid, by a viewer and not the anchor, triggers
        // onLoginSuccess. It runs 1 s later on the main executor. onCleared() removes loginTask, so
        // a pending run is dropped once the view model is cleared.
        if (event.result == 0 && event.errorCode == 0 && getSelfUid() != 0L && !isAnchor()) {
            // This is the superclass's handler, not this class's MessageHandler field. onCleared
            // removes loginTask from the same super.handler.
            super.handler.postDelayed(loginTask, 1000L);
        }
    }

    /**
     * Without the live service, nothing starts and no timer is armed. Otherwise message 104 is
     * armed for 10 s and cancelled when a publish state of 1 arrives.
     */
    public void startMobileLive() {
        if (mobileLiveService != null) {
            mobileLiveService.getComponent(LivePublisher.class).startLive(liveConfig);
            handler.schedule(104, 10000L);
        }
    }

    /**
     * Only the anchor can stop: for a viewer, isAnchor is false and nothing is stopped. stopMedia,
     * from the superclass, runs right after the publisher stops.
     */
    public void stopLive() {
        if (mobileLiveService != null && isAnchor()) {
            mobileLiveService.getComponent(LivePublisher.class).stopLive();
            stopMedia();
        }
    }

    /**
     * The order is stop publishing (anchor only), then leave the live room if there is a session,
     * then leave the channel. Viewers go straight to leaving.
     */
    public void exitLive() {
        stopLive();
        if (getLiveSession() != null) {
            leaveRoom(getLiveSession().liveId);
        }
        leaveChannel();
    }

    /**
     * Gives the live service the ticket from the user service's login info.
     */
    public void onLoginSuccess() {
        if (mobileLiveService != null) {
            mobileLiveService.onLogin(userService.getLoginInfo().ticket);
        }
    }

    /**
     * The media framework's encoder type is converted to the SDK's encoder type before the frame
     * is passed on.
     */
    public void pushVideoFrame(byte[] data, int length, long pts, long dts, int frameType, VideoEncoderType type) {
        if (mobileLiveService != null) {
            mobileLiveService.getComponent(LivePublisher.class)
                    .pushVideoFrame(data, length, pts, dts, frameType, EncoderTypes.convert(type));
        }
    }

    /**
     * State 0 posts false to publishing. State 1 cancels the 10 s start timer. Any other state is
     * ignored.
     */
    private void onPublishState(int state) {
        if (state == 0) {
            publishing.postValue(Boolean.valueOf(false));
        } else if (state == 1) {
            // publishing started, drop the start timeout
            handler.cancel(104);
        }
    }

    /**
     * Null when there is no live service.
     */
    public VideoEncoderConfig getEncoderConfig() {
        return mobileLiveService != null ? mobileLiveService.getComponent(LivePublisher.class).getEncoderConfig() : null;
    }

    public LiveSession getLiveSession() {
        return mobileLiveService != null ? mobileLiveService.getLiveSession() : null;
    }

    /**
     * Falls back to 0 without the live service and logs the value either way. The two getters
     * below work the same way.
     */
    public int getBeautyFaceParam() {
        int param;
        if (mobileLiveService != null) {
            param = mobileLiveService.getComponent(LivePublisher.class).getBeautyFaceParam();
        } else {
            param = 0;
        }
        Logger.info(this, "getBeautyFaceParam = %d", param);
        return param;
    }

    public int getThinFaceParam() {
        int param;
        if (mobileLiveService != null) {
            param = mobileLiveService.getComponent(LivePublisher.class).getThinFaceParam();
        } else {
            param = 0;
        }
        Logger.info(this, "getThinFaceParam = %d", param);
        return param;
    }

    public int getFilterIndex() {
        int index;
        if (mobileLiveService != null) {
            index = mobileLiveService.getComponent(LivePublisher.class).getFilterIndex();
        } else {
            index = 0;
        }
        Logger.info(this, "getFilterIndex = %d", index);
        return index;
    }

    /**
     * Does nothing without a share service. The share is recorded at once for the anchor. The
     * share image is then loaded on an io thread, and doShare runs on the main thread. If loading
     * fails, the error reaches the empty onError and no share happens.
     */
    public void share(final Activity activity, final int platform, final ShareResultListener callback) {
        if (shareService != null) {
            long topSid = 0L;
            if (getChannelInfo() != null) {
                topSid = getChannelInfo().sid;
            }
            String cover;
            String title;
            if (mobileLiveService != null && mobileLiveService.getLiveSession() != null) {
                title = mobileLiveService.getLiveSession().title;
                cover = mobileLiveService.getLiveSession().cover;
            } else {
                cover = null;
                title = null;
            }
            shareService.recordShare(anchorUid, platform);
            Observable.create(new ObservableOnSubscribe<ShareImage>() {
                @Override
                public void subscribe(ObservableEmitter<ShareImage> emitter) throws Exception {
                    // When the share info has no image URL, a fixed default image URL is used
                    // instead.
                    String imageUrl = MobileLiveChannelViewModel.this.shareService.getShareInfo().imageUrl;
                    if (CollectionUtils.isEmpty((CharSequence) imageUrl)) {
                        imageUrl = "http://images.example/share/default.png";
                    }
                    // A blocking bitmap load, which is why this observable runs on Schedulers.io.
                    Bitmap bitmap = ImageLoader2.loadBitmap(getApplication(), imageUrl);
                    emitter.onNext(new ShareImage(bitmap, imageUrl));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShareImage>() {
                @Override
                public void onSubscribe(Disposable disposable) {}

                @Override
                public void onNext(ShareImage image) {
                    Logger.debug(TAG, "--begin share type ", platform);
                    MobileLiveChannelViewModel.this.doShare(activity, platform, image.url, image.bitmap, callback);
                }

                @Override
                public void onError(Throwable e) {}

                @Override
                public void onComplete() {}
            });
        }
    }

    /**
     * Reads the current share info again. With no link URL, only an error toast is shown, with
     * "-1" appended. Otherwise an empty content or title falls back to string resources. For
     * platform 200, the content text is sent as the title too.
     */
    private void doShare(Activity activity, int platform, String imageUrl, Bitmap bitmap, ShareResultListener callback) {
        ShareInfo shareContent = shareService.getShareInfo();
        String content = shareContent.content;
        String url = shareContent.linkUrl;
        String title = shareContent.title;
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShortToast(getApplication(), ResourceUtil.getString3(com.yy.a.velrilor.R.string.share_error) + "-1");
        } else {
            if (CollectionUtils.isEmpty((CharSequence) content)) {
                content = getApplication().getResources().getString(com.yy.a.velrilor.R.string.share_content);
            }
            String shareTitle = TextUtils.isEmpty(title) ? ResourceUtil.getString3(com.yy.a.velrilor.R.string.share_title)
                    : title;
            // platform 200 uses the content as its title
            String finalTitle = platform == 200 ? content : shareTitle;
            shareService.shareToPlatform(activity, platform, finalTitle, content, imageUrl, url, bitmap, callback);
        }
    }

    /**
     * 0 when there is no user service.
     */
    public long getLoginUid() {
        return userService != null ? userService.getUid() : 0L;
    }

    public String getLoginNick() {
        return userService != null ? userService.getUserInfo().nickName : "";
    }

    public boolean isLiveLoggedIn() {
        return userService.isLoggedIn();
    }

    /**
     * Unlike getFilterIndex, which returns 0 without the live service, this returns 1.
     */
    public int getFilterIndexOrDefault() {
        return mobileLiveService != null ? mobileLiveService.getComponent(LivePublisher.class).getFilterIndex() : 1;
    }

    public void setFilterIndex(int index) {
        if (mobileLiveService != null) {
            mobileLiveService.getComponent(LivePublisher.class).setFilterIndex(index);
        }
    }

    /**
     * A synchronous read of the type 51 gifts from the gift query service. A non-empty result sets
     * hasFreeGifts and an empty one clears it. Without the gift service, it returns an empty list
     * and leaves the flag as it was.
     */
    public List<GiftInfo> getFreeGiftList() {
        List<GiftInfo> list;
        if (giftService != null) {
            list = giftQueryService.listGifts(51);
            if (!CollectionUtils.isEmpty((Collection) list)) {
                hasFreeGifts = true;
            } else {
                hasFreeGifts = false;
            }
        } else {
            list = Collections.emptyList();
        }
        return list;
    }

    /**
     * Asks for the signed-in user's type 51 gifts only when hasFreeGifts is set and the user is
     * logged in. The answer arrives later as a GiftListResult event, which fills freeGifts. The
     * return value is an empty list on every path.
     */
    public List<GiftInfo> queryFreeGifts() {
        if (userService != null && hasFreeGifts) {
            LoginState loginState = userService.getComponent(LoginState.class);
            if (loginState.isLoggedIn() && giftService != null) {
                giftQueryService.listGiftsFor(loginState.getUid(), 51, true);
            }
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * The receiver is the current anchorUid, with the subSid looked up for it; topSid is 0 when
     * there is no channel info. The request goes out as a GiftConfig through toGiftConfig.
     * Afterwards the 5 s timeout (message 103) is cancelled and re-armed on every call, and
     * onSendGiftResult cancels it.
     */
    public void sendGift(int giftId, int count) {
        if (giftService != null && mobileLiveService != null) {
            long topSid = getChannelInfo() != null ? getChannelInfo().sid : 0L;
            GiftSendRequest request = GiftSendRequest.Builder.create().anchorUid(anchorUid).anchorNick(anchorNick)
                    .count(count).giftId(giftId).giftType(51).expand(buildExpand()).fromMobileLive(true)
                    .subSid(mobileLiveService.getSubSid(anchorUid)).topSid(topSid).build();
            giftService.sendGift(toGiftConfig(request));
            // The saved copy leaves out type, expand and sids, which resendGift rebuilds fresh.
            lastGift = GiftSendRequest.Builder.create().anchorUid(anchorUid).anchorNick(anchorNick).count(count)
                    .fromMobileLive(true).giftId(giftId).build();
        }
        handler.cancel(103);
        handler.schedule(103, 5000L);
    }

    /**
     * Rebuilds the request from lastGift with a new expand, the current subSid and the channel's
     * sid. It does nothing before the first sendGift, and unlike sendGift it arms no timeout.
     */
    public void resendGift() {
        if (lastGift != null && mobileLiveService != null) {
            GiftSendRequest request = GiftSendRequest.Builder.create().anchorUid(lastGift.anchorUid)
                    .anchorNick(lastGift.anchorNick).count(lastGift.count).giftId(lastGift.giftId).giftType(51)
                    .expand(buildExpand()).fromMobileLive(true).subSid(mobileLiveService.getSubSid(anchorUid))
                    .topSid(getChannelInfo().sid).build();
            giftService.sendGift(toGiftConfig(request));
        }
    }

    /**
     * The gift component takes a send as a GiftConfig: receiver uid and nick in configId and name,
     * gift id in count, the count in level, the expand json in desc and the gift group in type.
     */
    private static GiftConfig toGiftConfig(GiftSendRequest request) {
        return GiftConfig.GiftConfigBuilder.builder().setConfigId(request.anchorUid).setName(request.anchorNick)
                .setCount(request.giftId).setLevel(request.count).setDesc(request.expand).setType(request.giftType)
                .build();
    }

    /**
     * The pay service is looked up under id 104 at call time. The answer reaches balance through
     * balanceCallback.
     */
    public void queryBalance() {
        PayService payService = ComMgrImpl.getInstance().getComponentById(104, PayService.class);
        if (payService != null) {
            payService.queryBalance(1, balanceCallback);
        }
    }

    public GiftSendRequest getLastGift() {
        return lastGift;
    }

    /** The last sent gift for the combo button (its gift id as the type); null before a send. */
    public com.yy.a.velrilor.widget.gift.GiftInfo getLastGiftInfo() {
        return lastGift == null ? null : com.yy.a.velrilor.widget.gift.GiftInfo.Builder.create()
                .setGiftType(lastGift.giftId).setUserName(lastGift.anchorNick).build();
    }

    /** Joins another live's channel by its sid (the room list's swipe). */
    public void joinLive(long sid) {
        ComMgrImpl.getInstance().getComponentById(2, ChannelService.class).joinChannel(sid, sid);
    }

    /**
     * Titles that CollectionUtils.isEmpty reports as empty, and calls made without a room service,
     * are ignored.
     */
    public void updateTitle(String title) {
        if (!CollectionUtils.isEmpty((CharSequence) title) && roomService != null) {
            roomService.updateTitle(title);
        }
    }

    public void showGiftPanel() {
        giftPanelVisible.setValue(Boolean.valueOf(true));
    }

    /**
     * The new side is saved before the camera switches, so isFrontCamera, which reads the
     * preference, already reports the new side.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
        AppPrefs.getInstance(getApplication()).setBoolean("preference_camera_front", frontCamera);
        YYCamera.getInstance().switchCamera();
    }

    /**
     * Always sets a list, even an empty one, unlike the GiftListResult path.
     */
    private void onGiftConfig(List<GiftInfo> gifts) {
        configGifts.setValue(mobileGifts(gifts));
    }

    /** The type 51 (mobile live) gifts of a list, in their original order. */
    private static List<GiftInfo> mobileGifts(List<GiftInfo> gifts) {
        List<GiftInfo> mobileGifts = new ArrayList<>();
        // Keeps the input order; the list passed in is not changed.
        for (GiftInfo gift : gifts) {
            if (gift.getGiftType() == 51) {
                mobileGifts.add(gift);
            }
        }
        return mobileGifts;
    }

    /**
     * Live info with anchor_uid 0 keeps the previous anchorUid. anchorNick is always replaced,
     * even with null. For example, a first live info with live_id 7 sets liveEnded to false and
     * posts QueueEvent(5, 0) once, while live_id 0 sets liveEnded to true and posts nothing. The
     * event is passed on even when its live info is null.
     */
    private void onLiveInfo(LiveInfoEvent event) {
        if (event.getLiveInfo() != null) {
            mobileLiveInfo = event.getLiveInfo();
            if (event.getLiveInfo().anchor_uid != 0L) {
                anchorUid = event.getLiveInfo().anchor_uid;
            }
            anchorNick = event.getLiveInfo().anchor_nick;
            liveEnded = event.getLiveInfo().live_id == 0L;
            if (!liveEnded && !startNoticeShown) {
                queueEvent.postValue(new QueueEvent(5, 0L));
                startNoticeShown = true;
            }
        }
        liveInfoEvent.postValue(event);
    }

    /**
     * The saved preference wins over the field, with true as the default when nothing has been
     * saved.
     */
    public boolean isFrontCamera() {
        frontCamera = AppPrefs.getInstance(getApplication()).getBoolean("preference_camera_front", true);
        return frontCamera;
    }

    /**
     * Ignored without the live service.
     */
    public void setFaceParam(int type, int value) {
        if (mobileLiveService != null) {
            mobileLiveService.getComponent(LivePublisher.class).setFaceParam(type, value);
        }
    }

    /** Sends the beauty and thin-face levels, in percent, to the publisher. */
    public void setBeautyParams(int beauty, int thin) {
        setFaceParam(LivePublisher.FACE_BEAUTY, beauty);
        setFaceParam(LivePublisher.FACE_THIN, thin);
    }

    /**
     * The superclass is cleared first. Then all 38 disposable slots are passed to unsubscribe, the
     * three configs registered in loadConfigs are unregistered, and a pending login task is
     * removed from the superclass handler.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
        ConfigService configService = ComMgrImpl.getInstance().getComponentById(7, ConfigService.class);
        if (configService != null) {
            configService.unregister("yz-moblive", "live_config");
            configService.unregister("yz-moblive", "praise_config");
            configService.unregister("yz-moblive", "free_gift_config");
        }
        super.handler.removeCallbacks(loginTask);
    }

    /**
     * Posts the result and cancels the 5 s timeout. The report then sends "-500" for result -500
     * and "0" for any other result, both with 500 as the first value.
     */
    private void onSendGiftResult(SendGiftResEvent event) {
        sendGiftResult.postValue(event);
        handler.cancel(103);
        if (event.getResult() != -500) {
            HiidoReporter.reportGiftSendResult(500L, "0");
        } else {
            HiidoReporter.reportGiftSendResult(500L, "-500");
        }
    }

    /**
     * Only when the event is about the signed-in user and that user is not the anchor, the live
     * service gets setLiveToken with an empty string.
     */
    private void onChannelUser(ChannelUserEvent event) {
        long uid = event.user.uid;
        if (uid == getSelfUid() && uid != anchorUid && mobileLiveService != null) {
            mobileLiveService.setLiveToken("");
        }
    }

    /**
     * False whenever anchorUid is 0. For example, with anchor 42 it is true only while the login
     * uid is 42.
     */
    public boolean isAnchor() {
        return anchorUid != 0L && anchorUid == getLoginUid();
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public String getAnchorNick() {
        return anchorNick;
    }

    public LiveInfoBean getMobileLiveInfo() {
        return mobileLiveInfo;
    }

    /**
     * Follows or unfollows the current anchorUid. The answer comes back through the follow-state
     * events.
     */
    public void followAnchor(int type) {
        if (roomService != null) {
            roomService.follow(anchorUid, type);
        }
    }

    public void queryAnchorFollow() {
        if (roomService != null) {
            roomService.queryFollow(anchorUid);
        }
    }

    /**
     * The same as followAnchor, for any uid.
     */
    public void follow(long uid, int type) {
        if (roomService != null) {
            roomService.follow(uid, type);
        }
    }

    public void queryFollow(long uid) {
        if (roomService != null) {
            roomService.queryFollow(uid);
        }
    }

    /**
     * An empty string when there is no live service.
     */
    public String getCameraInfo(Context context) {
        return mobileLiveService != null ? mobileLiveService.getComponent(LivePublisher.class).getCameraInfo(context) : "";
    }

    public boolean isShareSupported(int platform) {
        return shareService.isPlatformEnabled(platform);
    }

    public String getShareName(int platform) {
        return shareService.getPlatformName(platform);
    }

    /**
     * Ignored without a room service.
     */
    public void leaveRoom(long liveId) {
        if (roomService != null) {
            roomService.leaveRoom(liveId);
        }
    }

    public void queryAudienceCount() {
        audienceService.queryAudienceCount();
    }

    public void queryAudience(long uid) {
        audienceService.queryAudience(uid);
    }

    public ViewerInfo getAudience(long uid) {
        return audienceService.getAudience(uid);
    }

    /**
     * A viewer the audience service knows, as the room's user strip and card take it (the anchor
     * with the anchor's nick); null for a uid it does not know.
     */
    public LiveUserInfo getAudienceInfo(long uid) {
        ViewerInfo viewer = getAudience(uid);
        if (viewer == null) {
            return null;
        }
        LiveUserInfo info = new LiveUserInfo();
        info.uid = viewer.uid;
        // Only the anchor gets a nick here; every other known viewer gets null.
        info.nick = viewer.uid == anchorUid ? anchorNick : null;
        return info;
    }

    /** A viewer's nick as the user service knows it; "" when it knows none. */
    public String getViewerNick(long uid) {
        // "" when there is no user service, no info for the uid, or no nick in that info.
        UserInfo info = userService != null ? userService.getUserInfo(uid) : null;
        return info != null && info.nickName != null ? info.nickName : "";
    }

    /**
     * The location is sent only when asked for, and it can still be null if no lookup has
     * succeeded. The level comes from getUserLevel.
     */
    public void sendChat(String text, boolean withLocation) {
        if (mobileLiveService != null) {
            mobileLiveService.sendChat(text, withLocation ? getLocation() : null, getUserLevel());
        }
    }

    /**
     * One more than the user's level. For example, level 4 is sent as 5, and 1 is sent when there
     * is no user service.
     */
    private int getUserLevel() {
        return userService != null ? userService.getUserInfo().level + 1 : 1;
    }

    /**
     * Needs an active live session, because the query is keyed by its liveId.
     */
    public void queryLiveAudience() {
        if (audienceService != null && getLiveSession() != null) {
            audienceService.queryLiveAudience(getLiveSession().liveId);
        }
    }

    public void queryRooms() {
        if (roomService != null) {
            roomService.queryRooms();
        }
    }

    /**
     * Appends each viewer that is not already in the list (going by AudienceItem's equals) and is
     * not the anchor. The whole list is set again even when the page is empty or null, and
     * setValue requires the main thread.
     */
    private void onAudiencePage(AudiencePageEvent event) {
        List<ViewerInfo> viewers = event.getAudiences();
        if (!CollectionUtils.isEmpty((Collection) viewers)) {
            for (ViewerInfo viewer : viewers) {
                AudienceItem item = new AudienceItem(viewer);
                if (!audiences.contains(item) && viewer.uid != getAnchorUid()) {
                    audiences.add(item);
                }
            }
        }
        audienceList.setValue(audiences);
    }

    /**
     * Always asks for the first 50 entries but changes neither the offset nor the list. Only
     * resetAudiences clears them. For example, loadAudiences followed by two loadMoreAudiences
     * calls asks for offsets 0, 50 and 100.
     */
    public void loadAudiences() {
        audienceService.queryAudienceList(0, 50);
    }

    public void loadMoreAudiences() {
        audienceOffset += 50;
        audienceService.queryAudienceList(audienceOffset, 50);
    }

    /**
     * Clears without posting, so observers keep the old list until the next page arrives.
     */
    public void resetAudiences() {
        audienceOffset = 0;
        audiences.clear();
    }

    public void refreshLive() {
        if (mobileLiveService != null) {
            mobileLiveService.refresh();
        }
    }

    public void setScreenCleared(boolean cleared) {
        screenCleared.postValue(Boolean.valueOf(cleared));
    }

    /**
     * Builds {"expandInfo":{"senderInfo":{"senderAvatarUrl":""}},"hdid":…,"appFrom":…}, with the
     * device id from HiidoSDK and the app channel from AppInfoUtils. If the JSON build fails, the
     * error is logged and an empty string is returned.
     */
    private String buildExpand() {
        String expand;
        try {
            JSONObject object = new JSONObject();
            JSONObject expandInfo = new JSONObject();
            JSONObject senderInfo = new JSONObject();
            senderInfo.put("senderAvatarUrl", "");
            expandInfo.put("senderInfo", senderInfo);
            object.put("expandInfo", expandInfo);
            object.put("hdid", HiidoSDK.a().c(getApplication()));
            object.put("appFrom", AppInfoUtils.getChannel(getApplication()));
            expand = object.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "getExpand exception: " + e.getMessage());
            expand = "";
        }
        return expand;
    }

    public PraiseConfig getPraiseConfig() {
        return praiseConfig;
    }

    /**
     * Each click adds 1 and pushes the 2 s flush back. For example, clicks at 0 s, 1.5 s and 3 s
     * produce a single sendPraise(3) at 5 s.
     */
    public void praise() {
        pendingPraiseCount++;
        handler.cancel(102);
        handler.schedule(102, 2000L);
    }

    /**
     * The click is reported under the login uid even when there is no live service to send the
     * praise to.
     */
    private void sendPraise(int count) {
        if (mobileLiveService != null) {
            mobileLiveService.sendPraise(count);
        }
        HiidoSDK.a().a(getLoginUid(), "mobilecasting_clicklike", "");
    }

    /**
     * Cached once nonzero. Until then, each call reads the user service again.
     */
    public long getSelfUid() {
        if (selfUid == 0L) {
            selfUid = userService.getUid();
        }
        return selfUid;
    }

    public boolean isLiveEnded() {
        return liveEnded;
    }

    public FreeGiftConfig getFreeGiftConfig() {
        return freeGiftConfig;
    }

    /** The chat input is open (true) or closed: taps on the room send no praise meanwhile. */
    public void setMuteState(boolean typing) {
        praiseBlocked = typing;
    }

    public boolean isPraiseBlocked() {
        return praiseBlocked;
    }

    /**
     * Ignored without the live service.
     */
    public void updateViewSize(int width, int height) {
        if (mobileLiveService != null) {
            mobileLiveService.updateViewSize(width, height);
        }
    }

    /**
     * Uses requestLocation rather than the getLocation call made in init. Errors keep the previous
     * location.
     */
    public void requestLocation() {
        LocationManager.getInstance().requestLocation(getApplication(), new ErrorAwareCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                MobileLiveChannelViewModel.this.location = locationInfo;
            }

            @Override
            public void onError(int code, String message) {}
        });
    }

    /**
     * Updated only by onCoverUploaded.
     */
    private MutableLiveData<UploadCoverResult> uploadCoverResult = new MutableLiveData<>();

    /** How the last cover upload ended: code 0, else the uploader's error code. */
    public MutableLiveData<UploadCoverResult> getUploadCoverResult() {
        return uploadCoverResult;
    }

    /** Uploads the live's cover picture to the portrait host, as the signed-in user. */
    public void uploadCover(String path) {
        // The cookie bytes are turned into a String with the platform default charset. Without
        // login info, an empty cookie is used.
        LoginUserInfo login = userService != null ? userService.getLoginInfo() : null;
        String cookie = login != null && login.cookie != null ? new String(login.cookie) : "";
        // The (int) cast keeps only the low 32 bits of the login uid. Both success and failure end
        // in onCoverUploaded.
        new PhotoHttpUtil((int) getLoginUid(), new PhotoHttpUtil.ResultListener() {
            @Override
            public String getStorePathOf(int uid, int picId) {
                return null;
            }

            @Override
            public void onSuccess(int uid, int picId, String stored) {
                onCoverUploaded(0);
            }

            @Override
            public void onFailed(int code, int uid, int picId) {
                onCoverUploaded(code);
            }
        }).upload(0, path, cookie);
    }

    /**
     * Uses postValue, so the uploader's callbacks can run on any thread.
     */
    private void onCoverUploaded(int code) {
        UploadCoverResult result = new UploadCoverResult();
        result.code = code;
        uploadCoverResult.postValue(result);
    }

    /** The anchor leaves the preview: the camera is let go. */
    public void releasePreview() {
        YYCamera.getInstance().releaseCamera();
    }

    /** Where the beauty filters' files are kept (the PK component's beauty settings). */
    public String getFilterDir(Context context) {
        // The PK service is looked up under id 100 at call time; "" when it is absent.
        PkService pkService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        return pkService != null ? pkService.getComponent(PkHostView.class).getHostName(context) : "";
    }

    /** The toast for a share target whose app is not there. */
    public String getShareUnavailableMessage(int platform) {
        return getApplication().getString(com.yy.a.velrilor.R.string.mobile_live_share_unavailable,
                getShareName(platform));
    }

    /**
     * The anchor starts the live: the speaker is on unless a headset is plugged, and the start
     * request carries the title.
     */
    public void setSpeakerState(String title, boolean headset) {
        // The speaker is turned off when a headset is plugged in and on otherwise. Then the title
        // is sent, and startMobileLive arms its 10 s timer.
        AudioManager audio = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.setSpeakerphoneOn(!headset);
        }
        updateTitle(title);
        startMobileLive();
    }

    /** The started live's stream goes out (after the countdown). */
    public void startPublish() {
        // Ignored without the live service.
        if (mobileLiveService != null) {
            mobileLiveService.getComponent(LivePublisher.class).startPublish();
        }
    }

    /** The channel's sound plays again (the media of component 2). */
    public void startPlayback() {
        // The media manager is looked up under id 2 on each call; the call is skipped when it is
        // absent.
        MediaManager media = ComMgrImpl.getInstance().getComponentById(2, MediaManager.class);
        if (media != null) {
            media.startPlayback();
        }
    }

    /** The channel's sound stops while the preview is away. */
    public void stopPlayback() {
        MediaManager media = ComMgrImpl.getInstance().getComponentById(2, MediaManager.class);
        if (media != null) {
            media.stopPlayback();
        }
    }

    /**
     * Fed by subscribeTemplateEvents. Every one of these is updated with postValue.
     */
    private SingleLiveEvent<LiveFinishEvent> liveFinish = new SingleLiveEvent<>();
    private SingleLiveEvent<LiveFinishBroEvent> liveFinishBro = new SingleLiveEvent<>();
    private MutableLiveData<ServiceResult> serviceState = new MutableLiveData<>();
    private SingleLiveEvent<AnchorPunishEvent> anchorPunish = new SingleLiveEvent<>();
    private SingleLiveEvent<HeartBeatResEvent> heartBeat = new SingleLiveEvent<>();
    private SingleLiveEvent<ChannelKickedEvent> kickOff = new SingleLiveEvent<>();

    /** The answer to the anchor's stop request. */
    public SingleLiveEvent<LiveFinishEvent> getLiveFinish() {
        return liveFinish;
    }

    /** The live in this channel has ended. */
    public SingleLiveEvent<LiveFinishBroEvent> getLiveFinishBro() {
        return liveFinishBro;
    }

    /** The service channel's state (code 2: ready). */
    public MutableLiveData<ServiceResult> getServiceState() {
        return serviceState;
    }

    public SingleLiveEvent<AnchorPunishEvent> getAnchorPunish() {
        return anchorPunish;
    }

    /** The answer to the anchor's heartbeat. */
    public SingleLiveEvent<HeartBeatResEvent> getHeartBeat() {
        return heartBeat;
    }

    /** The user was kicked out of the channel. */
    public SingleLiveEvent<ChannelKickedEvent> getKickOff() {
        return kickOff;
    }

    /** The anchor tells the live service the live is still on. */
    public void sendHeartBeat() {
        // The answer arrives as a HeartBeatResEvent, which is passed on to heartBeat.
        if (mobileLiveService != null) {
            mobileLiveService.getComponent(LivePublisher.class).heartBeat();
        }
    }

    /** The template's events, in slots 32 to 37. */
    private void subscribeTemplateEvents() {
        disposables[32] = eventBus.subscribe(LiveFinishEvent.class, new Consumer<LiveFinishEvent>() {
            @Override
            public void accept(LiveFinishEvent event) throws Exception {
                liveFinish.postValue(event);
            }
        });
        disposables[33] = eventBus.subscribe(LiveFinishBroEvent.class, new Consumer<LiveFinishBroEvent>() {
            @Override
            public void accept(LiveFinishBroEvent event) throws Exception {
                liveFinishBro.postValue(event);
            }
        });
        disposables[34] = eventBus.subscribe(ServiceResult.class, new Consumer<ServiceResult>() {
            @Override
            public void accept(ServiceResult event) throws Exception {
                serviceState.postValue(event);
            }
        }, true);
        disposables[35] = eventBus.subscribe(AnchorPunishEvent.class, new Consumer<AnchorPunishEvent>() {
            @Override
            public void accept(AnchorPunishEvent event) throws Exception {
                anchorPunish.postValue(event);
            }
        });
        disposables[36] = eventBus.subscribe(HeartBeatResEvent.class, new Consumer<HeartBeatResEvent>() {
            @Override
            public void accept(HeartBeatResEvent event) throws Exception {
                heartBeat.postValue(event);
            }
        });
        disposables[37] = eventBus.subscribe(ChannelKickedEvent.class, new Consumer<ChannelKickedEvent>() {
            @Override
            public void accept(ChannelKickedEvent event) throws Exception {
                kickOff.postValue(event);
            }
        });
    }
}
