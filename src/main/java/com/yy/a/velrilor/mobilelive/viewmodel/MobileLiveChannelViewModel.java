package com.yy.a.velrilor.mobilelive.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.yy.a.velrilor.app.AppChannel;
import com.yy.a.velrilor.basesdk.channel.event.ChannelStateEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserEvent;
import com.yy.a.velrilor.basesdk.common.event.ServiceEvent;
import com.yy.a.velrilor.basesdk.common.event.ServiceNotifyEvent;
import com.yy.a.velrilor.basesdk.config.ConfigService;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftService;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftSendRequest;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftConfigEvent;
import com.yy.a.velrilor.basesdk.mimi.fastgift.event.GiftListEvent;
import com.yy.a.velrilor.basesdk.giftsrv.event.SendGiftResEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.ChatMessageEvent;
import com.yy.a.velrilor.basesdk.login.LoginState;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaStatusEvent;
import com.yy.a.velrilor.basesdk.media.event.PublishStateEvent;
import com.yy.a.velrilor.basesdk.mobilelive.MobileLiveService;
import com.yy.a.velrilor.basesdk.mobilelive.audience.AudienceService;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveSession;
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveInfo;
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
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveBanEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveCloseEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveInfoEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveMessageEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveNoticeEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveRoomEvent;
import com.yy.a.velrilor.basesdk.mobilelive.result.LiveStartResult;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveStatusEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.PraiseEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.QueueEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.ViewerEnterEvent;
import com.yy.a.velrilor.basesdk.mobilelive.live.EncoderTypes;
import com.yy.a.velrilor.basesdk.mobilelive.live.LivePublisher;
import com.yy.a.velrilor.basesdk.mobilelive.room.LiveRoomService;
import com.yy.a.velrilor.basesdk.pay.PayService;
import com.yy.a.velrilor.basesdk.share.ShareCallback;
import com.yy.a.velrilor.basesdk.share.ShareContent;
import com.yy.a.velrilor.basesdk.share.ShareService;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ConfigCallback;
import com.yy.a.velrilor.frameworks.callback.DataCallback;
import com.yy.a.velrilor.frameworks.location.LocationInfo;
import com.yy.a.velrilor.frameworks.location.LocationManager;
import com.yy.a.velrilor.frameworks.thread.ThreadManager;
import com.yy.a.velrilor.frameworks.utils.EmptyUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.MessageHandler;
import com.yy.a.velrilor.frameworks.utils.prefs.Preferences;
import com.yy.a.velrilor.image.ImageLoader;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer.audiencelist.AudienceItem;
import com.yy.a.velrilor.report.GiftReport;
import com.yy.a.velrilor.stat.StatUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.utils.ToastUtils;
import com.yy.a.velrilor.utils.livedata.SingleLiveData;
import com.yy.a.velrilor.widget.dialog.share.ShareImage;
import com.yy.a.velrilor.widget.gift.GiftSendRecord;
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
    private LocationInfo location;
    private long selfUid;
    private String anchorNick;
    private GiftSendRecord lastGift;
    private ShareService shareService;
    private AudienceService audienceService;
    private LiveRoomService roomService;
    private GiftService giftService;
    private UserService userService;
    private MobileLiveService mobileLiveService;
    private MobileLiveInfo mobileLiveInfo;
    private LiveConfig liveConfig;
    private PraiseConfig praiseConfig;
    private FreeGiftConfig freeGiftConfig;
    private int liveState = 0;
    private boolean frontCamera = true;
    private int audienceOffset = 0;
    private List<AudienceItem> audiences = new ArrayList<>();
    /**
     * One slot per eventBus subscription made in init, indices 0 to 26. Another subscription needs
     * a larger array, or the store throws ArrayIndexOutOfBoundsException. onCleared() hands the
     * whole
     * array to unsubscribe, and every slot stays null when eventBus was null.
     */
    private Disposable[] disposables = new Disposable[27];
    private int pendingPraiseCount = 0;
    private boolean hasFreeGifts = false;
    private boolean liveEnded = false;
    private boolean startNoticeShown = false;
    private MessageHandler handler = new MessageHandler() {
        @Override
        public void onHandleMessage(Message message) {
            // Message 102 ends a praise burst, 103 is the gift send timeout and 104 is the live
            // start timer armed in startLive.
            if (message.what == 102) {
                // batched praise clicks
                MobileLiveChannelViewModel.this.sendPraise(MobileLiveChannelViewModel.this.pendingPraiseCount);
                MobileLiveChannelViewModel.this.pendingPraiseCount = 0;
            } else if (message.what == 103) {
                // gift send timed out
                GiftReport.reportSendGift(5000L, "-1");
            } else if (message.what == 104) {
                // Takes the same path as a publish state 1 event, which cancels 104.
                MobileLiveChannelViewModel.this.onPublishState(1);
            }
        }
    };
    private SingleLiveData<LiveRoomEvent> liveRoomEvent = new SingleLiveData<>();
    private MutableLiveData<FollowStateUpdate> followStateUpdate = new MutableLiveData<>();
    private MutableLiveData<FollowStateChange> followStateChange = new MutableLiveData<>();
    private MutableLiveData<ChatMessageEvent> chatMessage = new MutableLiveData<>();
    private SingleLiveData<List<GiftInfo>> freeGifts = new SingleLiveData<>();
    private SingleLiveData<List<GiftInfo>> configGifts = new SingleLiveData<>();
    private MutableLiveData<Boolean> giftPanelVisible = new MutableLiveData<>();
    private MutableLiveData<BeautyEvent> beautyEvent = new MutableLiveData<>();
    private MutableLiveData<LiveInfoEvent> liveInfoEvent = new MutableLiveData<>();
    private MutableLiveData<PraiseEvent> praiseEvent = new MutableLiveData<>();
    private SingleLiveData<Double> balance = new SingleLiveData<>();
    private MutableLiveData<GiftBroInfo> giftBroadcast = new MutableLiveData<>();
    private SingleLiveData<SendGiftResEvent> sendGiftResult = new SingleLiveData<>();
    private SingleLiveData<LiveStatusEvent> liveStatus = new SingleLiveData<>();
    private SingleLiveData<ViewerEnterEvent> viewerEnter = new SingleLiveData<>();
    private SingleLiveData<LiveNoticeEvent> liveNotice = new SingleLiveData<>();
    private MutableLiveData<LiveStartResult> liveStartResult = new MutableLiveData<>();
    private SingleLiveData<String> liveMessage = new SingleLiveData<>();
    private SingleLiveData<List<AudienceItem>> audienceList = new SingleLiveData<>();
    private SingleLiveData<ServiceEvent> serviceEvent = new SingleLiveData<>();
    private SingleLiveData<ServiceNotifyEvent> serviceNotify = new SingleLiveData<>();
    private SingleLiveData<Integer> mediaStatus = new SingleLiveData<>();
    private SingleLiveData<Boolean> screenCleared = new SingleLiveData<>();
    private MutableLiveData<LiveCloseEvent> liveClose = new MutableLiveData<>();
    private SingleLiveData<QueueEvent> queueEvent = new SingleLiveData<>();
    private SingleLiveData<AudienceListEvent> audienceListEvent = new SingleLiveData<>();
    private SingleLiveData<LoginResultEvent> loginResult = new SingleLiveData<>();
    private SingleLiveData<AnchorEvent> anchorEvent = new SingleLiveData<>();
    private SingleLiveData<Boolean> publishing = new SingleLiveData<>();
    private SingleLiveData<LiveBanEvent> liveBan = new SingleLiveData<>();
    private SingleLiveData<ChannelStateEvent> channelState = new SingleLiveData<>();
    Runnable loginTask = new Runnable() {
        @Override
        public void run() {
            MobileLiveChannelViewModel.this.onLoginSuccess();
        }
    };
    private DataCallback<Double> balanceCallback = new DataCallback<Double>() {
        @Override
        public void onSuccess(Double value) {
            // A failed query leaves the last balance in place.
            MobileLiveChannelViewModel.this.balance.b(value);
        }

        @Override
        public void onFail(int code, String message) {}
    };
    private long anchorUid;

    /**
     * Bus subscriptions, config registrations and the location lookup all start from here, through
     * init.
     */
    public MobileLiveChannelViewModel(Application application, IChannelPtr ptr) {
        super(application, ptr);
        // With a null ptr the anchor uid stays 0 until a LiveInfoEvent supplies one, and isAnchor
        // is false until then.
        if (ptr != null) {
            anchorUid = ptr.getAnchorUid();
        }
        init();
    }

    public LocationInfo getLocation() {
        return location;
    }

    public SingleLiveData<LiveRoomEvent> getLiveRoomEvent() {
        return liveRoomEvent;
    }

    public MutableLiveData<FollowStateUpdate> getFollowStateUpdate() {
        return followStateUpdate;
    }

    public MutableLiveData<FollowStateChange> getFollowStateChange() {
        return followStateChange;
    }

    public MutableLiveData<Boolean> getGiftPanelVisible() {
        return giftPanelVisible;
    }

    public SingleLiveData<List<GiftInfo>> getFreeGifts() {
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

    public SingleLiveData<Double> getBalance() {
        return balance;
    }

    public MutableLiveData<GiftBroInfo> getGiftBroadcast() {
        return giftBroadcast;
    }

    public SingleLiveData<SendGiftResEvent> getSendGiftResult() {
        return sendGiftResult;
    }

    public SingleLiveData<LiveStatusEvent> getLiveStatus() {
        return liveStatus;
    }

    public SingleLiveData<ViewerEnterEvent> getViewerEnter() {
        return viewerEnter;
    }

    public SingleLiveData<LiveNoticeEvent> getLiveNotice() {
        return liveNotice;
    }

    public MutableLiveData<LiveStartResult> getLiveStartResult() {
        return liveStartResult;
    }

    public SingleLiveData<String> getLiveMessage() {
        return liveMessage;
    }

    public SingleLiveData<List<AudienceItem>> getAudienceList() {
        return audienceList;
    }

    public SingleLiveData<ServiceEvent> getServiceEvent() {
        return serviceEvent;
    }

    public SingleLiveData<ServiceNotifyEvent> getServiceNotify() {
        return serviceNotify;
    }

    public SingleLiveData<List<GiftInfo>> getConfigGifts() {
        return configGifts;
    }

    public SingleLiveData<Integer> getMediaStatus() {
        return mediaStatus;
    }

    public SingleLiveData<Boolean> getScreenCleared() {
        return screenCleared;
    }

    public MutableLiveData<LiveCloseEvent> getLiveClose() {
        return liveClose;
    }

    public SingleLiveData<QueueEvent> getQueueEvent() {
        return queueEvent;
    }

    public SingleLiveData<AudienceListEvent> getAudienceListEvent() {
        return audienceListEvent;
    }

    public SingleLiveData<AnchorEvent> getAnchorEvent() {
        return anchorEvent;
    }

    public SingleLiveData<Boolean> getPublishing() {
        return publishing;
    }

    public SingleLiveData<LiveBanEvent> getLiveBan() {
        return liveBan;
    }

    public SingleLiveData<ChannelStateEvent> getChannelState() {
        return channelState;
    }

    /**
     * Services are looked up once. One that is null here stays null for the life of the view
     * model, and the calls that check it do nothing.
     */
    private void init() {
        shareService = ComMgrImpl.getInstance().getComponentById(6, ShareService.class);
        audienceService = ComMgrImpl.getInstance().getComponentById(105, AudienceService.class);
        roomService = ComMgrImpl.getInstance().getComponentById(105, LiveRoomService.class);
        mobileLiveService = ComMgrImpl.getInstance().getComponentById(105, MobileLiveService.class);
        giftService = ComMgrImpl.getInstance().getComponentById(5, GiftService.class);
        userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(LiveRoomEvent.class, new Consumer<LiveRoomEvent>() {
                @Override
                public void accept(LiveRoomEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.liveRoomEvent.a(event);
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
            disposables[4] = eventBus.subscribe(GiftListEvent.class, new Consumer<GiftListEvent>() {
                @Override
                public void accept(GiftListEvent event) throws Exception {
                    // Only type 51 lists are taken. They set hasFreeGifts, which queryFreeGifts
                    // needs before it queries.
                    if (event.type == 51) {
                        MobileLiveChannelViewModel.this.hasFreeGifts = true;
                        MobileLiveChannelViewModel.this.freeGifts.a(event.gifts);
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
                    MobileLiveChannelViewModel.this.liveEnded = true;
                }
            }, true);
            disposables[8] = eventBus.subscribe(GiftBroadcastEvent.class, new Consumer<GiftBroadcastEvent>() {
                @Override
                public void accept(GiftBroadcastEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.giftBroadcast.b(event.info);
                }
            }, true);
            disposables[9] = eventBus.subscribe(SendGiftResEvent.class, new Consumer<SendGiftResEvent>() {
                @Override
                public void accept(SendGiftResEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.onSendGiftResult(event);
                }
            }, true);
            disposables[10] = eventBus.subscribe(LiveStatusEvent.class, new Consumer<LiveStatusEvent>() {
                @Override
                public void accept(LiveStatusEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.liveStatus.b(event);
                }
            }, true);
            disposables[11] = eventBus.subscribe(ViewerEnterEvent.class, new Consumer<ViewerEnterEvent>() {
                @Override
                public void accept(ViewerEnterEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.viewerEnter.a(event);
                    // Viewers other than oneself also raise a queue event, its type chosen by uid
                    // parity: an even uid gives 5, an odd one 6.
                    if (event.uid != MobileLiveChannelViewModel.this.getSelfUid()) {
                        MobileLiveChannelViewModel.this.queueEvent.a(new QueueEvent(event.uid % 2L == 0L ? 5 : 6, 0L));
                    }
                }
            });
            disposables[12] = eventBus.subscribe(LiveNoticeEvent.class, new Consumer<LiveNoticeEvent>() {
                @Override
                public void accept(LiveNoticeEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.liveNotice.a(event);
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
                    MobileLiveChannelViewModel.this.liveMessage.b(event.message);
                }
            }, true);
            disposables[15] = eventBus.subscribe(AudiencePageEvent.class, new Consumer<AudiencePageEvent>() {
                @Override
                public void accept(AudiencePageEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.onAudiencePage(event);
                }
            });
            disposables[16] = eventBus.subscribe(ServiceNotifyEvent.class, new Consumer<ServiceNotifyEvent>() {
                @Override
                public void accept(ServiceNotifyEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.serviceNotify.a(event);
                }
            });
            disposables[17] = eventBus.subscribe(ServiceEvent.class, new Consumer<ServiceEvent>() {
                @Override
                public void accept(ServiceEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.serviceEvent.a(event);
                }
            });
            disposables[18] = eventBus.subscribe(GiftConfigEvent.class, new Consumer<GiftConfigEvent>() {
                @Override
                public void accept(GiftConfigEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.onGiftConfig(event.gifts);
                }
            }, false);
            disposables[19] = eventBus.subscribe(MediaStatusEvent.class, new Consumer<MediaStatusEvent>() {
                @Override
                public void accept(MediaStatusEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.mediaStatus.b(Integer.valueOf(event.status));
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
                    // Queue events about oneself are dropped.
                    if (event.getUid() != MobileLiveChannelViewModel.this.getSelfUid()) {
                        MobileLiveChannelViewModel.this.queueEvent.b(event);
                    }
                }
            }, true);
            disposables[22] = eventBus.subscribe(AudienceListEvent.class, new Consumer<AudienceListEvent>() {
                @Override
                public void accept(AudienceListEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.audienceListEvent.a(event);
                }
            });
            disposables[23] = eventBus.subscribe(AnchorEvent.class, new Consumer<AnchorEvent>() {
                @Override
                public void accept(AnchorEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.anchorEvent.a(event);
                }
            });
            disposables[24] = eventBus.subscribe(PublishStateEvent.class, new Consumer<PublishStateEvent>() {
                @Override
                public void accept(PublishStateEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.onPublishState(event.state);
                }
            }, true);
            disposables[25] = eventBus.subscribe(LiveBanEvent.class, new Consumer<LiveBanEvent>() {
                @Override
                public void accept(LiveBanEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.liveBan.b(event);
                }
            }, true);
            disposables[26] = eventBus.subscribe(ChannelStateEvent.class, new Consumer<ChannelStateEvent>() {
                @Override
                public void accept(ChannelStateEvent event) throws Exception {
                    MobileLiveChannelViewModel.this.channelState.b(event);
                }
            }, true);
        }
        loadConfigs();
        // location stays null until this lookup succeeds. requestLocation can update it later.
        LocationManager.getInstance().getLocation(new DataCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                MobileLiveChannelViewModel.this.location = locationInfo;
            }

            @Override
            public void onFail(int code, String message) {}
        });
    }

    /**
     * Each config stays null until its first successful load, and a failure keeps the previous
     * value. onCleared() unregisters the same group and keys, so keep both places in step.
     */
    private void loadConfigs() {
        ConfigService configService = ComMgrImpl.getInstance().getComponentById(7, ConfigService.class);
        if (configService != null) {
            configService.register("yz-moblive", "live_config", LiveConfig.class, 600000,
                    new ConfigCallback<LiveConfig>() {
                @Override
                public void onSuccess(LiveConfig config) {
                    MobileLiveChannelViewModel.this.liveConfig = config;
                }

                @Override
                public void onFail(String message) {}
            });
            configService.register("yz-moblive", "praise_config", PraiseConfig.class, 900000,
                    new ConfigCallback<PraiseConfig>() {
                @Override
                public void onSuccess(PraiseConfig config) {
                    MobileLiveChannelViewModel.this.praiseConfig = config;
                }

                @Override
                public void onFail(String message) {}
            });
            configService.register("yz-moblive", "free_gift_config", FreeGiftConfig.class, 600000,
                    new ConfigCallback<FreeGiftConfig>() {
                @Override
                public void onSuccess(FreeGiftConfig config) {
                    MobileLiveChannelViewModel.this.freeGiftConfig = config;
                }

                @Override
                public void onFail(String message) {}
            });
        }
    }

    @Override
    public void onLoginResult(LoginResultEvent event) {
        // Only a successful login with a known uid, by a viewer and not the anchor, triggers
        // onLoginSuccess. It runs 1 s later on the main executor. onCleared() removes loginTask, so
        // a pending run is dropped once the view model is cleared.
        if (event.result == 0 && event.code == 0 && getSelfUid() != 0L && !isAnchor()) {
            ThreadManager.getInstance().getMainExecutor().postDelayed(loginTask, 1000L);
        }
    }

    public void startLive() {
        if (mobileLiveService != null) {
            mobileLiveService.getComponent(LivePublisher.class).startLive(liveConfig);
            // Arms message 104 for 10 s, and a publish state 1 before then cancels it. liveConfig
            // is passed as it is, null if the config has not arrived yet.
            handler.schedule(104, 10000L);
        }
    }

    public void stopLive() {
        // Only the anchor's call reaches the publisher and closes media. For a viewer it does
        // nothing.
        if (mobileLiveService != null && isAnchor()) {
            mobileLiveService.getComponent(LivePublisher.class).stopLive();
            closeMedia();
        }
    }

    /**
     * Order: stop publishing (anchor only), then leave the live room if a session exists, then
     * leave the channel.
     */
    public void exitLive() {
        stopLive();
        if (getLiveSession() != null) {
            leaveRoom(getLiveSession().liveId);
        }
        leaveChannel();
    }

    public void onLoginSuccess() {
        if (mobileLiveService != null) {
            mobileLiveService.onLogin(loginService.getUserInfo().token);
        }
    }

    public void pushVideoFrame(byte[] data, int length, long pts, long dts, int frameType, VideoEncoderType type) {
        if (mobileLiveService != null) {
            mobileLiveService.getComponent(LivePublisher.class)
                    .pushVideoFrame(data, length, pts, dts, frameType, EncoderTypes.convert(type));
        }
    }

    /**
     * State 0 publishes false to publishing. State 1 only cancels the start timer, and other
     * states are ignored.
     */
    private void onPublishState(int state) {
        if (state == 0) {
            publishing.b(Boolean.valueOf(false));
        } else if (state == 1) {
            // publishing started, drop the start timeout
            handler.cancel(104);
        }
    }

    public VideoEncoderConfig getEncoderConfig() {
        return mobileLiveService != null ? mobileLiveService.getComponent(LivePublisher.class).getEncoderConfig() : null;
    }

    public LiveSession getLiveSession() {
        return mobileLiveService != null ? mobileLiveService.getLiveSession() : null;
    }

    public int getBeautyFaceParam() {
        int param;
        if (mobileLiveService != null) {
            param = mobileLiveService.getComponent(LivePublisher.class).getBeautyFaceParam();
        } else {
            param = 0;
        }
        Logger.info(this, "getBeautyFaceParam = %d", Integer.valueOf(param));
        return param;
    }

    public int getThinFaceParam() {
        int param;
        if (mobileLiveService != null) {
            param = mobileLiveService.getComponent(LivePublisher.class).getThinFaceParam();
        } else {
            param = 0;
        }
        Logger.info(this, "getThinFaceParam = %d", Integer.valueOf(param));
        return param;
    }

    public int getFilterIndex() {
        int index;
        if (mobileLiveService != null) {
            index = mobileLiveService.getComponent(LivePublisher.class).getFilterIndex();
        } else {
            index = 0;
        }
        Logger.info(this, "getFilterIndex = %d", Integer.valueOf(index));
        return index;
    }

    public void share(final Activity activity, final int platform, final ShareCallback callback) {
        if (shareService != null) {
            // topSid stays 0 without channel info. Title and cover stay null without a live
            // session.
            long topSid = 0L;
            if (channelInfo != null) {
                topSid = channelInfo.getTopSid();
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
            shareService.setShareInfo(topSid, anchorUid, title, cover, isAnchor(), anchorNick);
            // The image is loaded on an io thread and the share starts on the main thread. An
            // empty image url falls back to a fixed default image. An exception while loading ends
            // in onError, which does nothing, so no share starts and the callback is not called.
            Observable.create(new ObservableOnSubscribe<ShareImage>() {
                @Override
                public void subscribe(ObservableEmitter<ShareImage> emitter) throws Exception {
                    String imageUrl = MobileLiveChannelViewModel.this.shareService.getShareContent().imageUrl;
                    if (EmptyUtils.isEmpty((CharSequence) imageUrl)) {
                        imageUrl = "http://images.example/share/default.png";
                    }
                    Bitmap bitmap = ImageLoader.loadBitmap(MobileLiveChannelViewModel.this.a(), imageUrl);
                    emitter.onNext(new ShareImage(bitmap, imageUrl));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShareImage>() {
                @Override
                public void onSubscribe(Disposable disposable) {}

                @Override
                public void onNext(ShareImage image) {
                    Logger.debug(TAG, "--begin share type ", Integer.valueOf(platform));
                    MobileLiveChannelViewModel.this.doShare(activity, platform, image.url, image.bitmap, callback);
                }

                @Override
                public void onError(Throwable e) {}

                @Override
                public void onComplete() {}
            });
        }
    }

    private void doShare(Activity activity, int platform, String imageUrl, Bitmap bitmap, ShareCallback callback) {
        ShareContent shareContent = shareService.getShareContent();
        String content = shareContent.content;
        String url = shareContent.url;
        String title = shareContent.title;
        // Without a share url nothing is shared, and a toast shows the error text with "-1"
        // appended. Empty content and an empty title fall back to string resources.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getApplication(), ResourceUtil.getString3(com.yy.a.velrilor.R.string.share_error) + "-1");
        } else {
            if (EmptyUtils.isEmpty((CharSequence) content)) {
                content = getApplication().getResources().getString(com.yy.a.velrilor.R.string.share_content);
            }
            String shareTitle = TextUtils.isEmpty(title) ? ResourceUtil.getString3(com.yy.a.velrilor.R.string.share_title)
                    : title;
            // platform 200 uses the content as its title
            String finalTitle = platform == 200 ? content : shareTitle;
            shareService.share(activity, platform, finalTitle, content, imageUrl, url, bitmap, callback);
        }
    }

    public long getLoginUid() {
        return loginService != null ? loginService.getUid() : 0L;
    }

    public String getLoginNick() {
        return loginService != null ? loginService.getUserInfo().nick : "";
    }

    public boolean isLoggedIn() {
        return loginService.isLoggedIn();
    }

    /**
     * Falls back to 1 without a service. getFilterIndex falls back to 0 instead.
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
     * Also resets hasFreeGifts from the service's current list: true for a non-empty list, false
     * for null or empty. Without a gift service it returns an empty list and leaves the flag
     * alone.
     */
    public List<GiftInfo> getFreeGiftList() {
        List<GiftInfo> list;
        if (giftService != null) {
            list = giftService.getGifts(51);
            if (!EmptyUtils.isEmpty((Collection) list)) {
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
     * Always returns an empty list. The query runs only when free gifts were seen before and the
     * user is logged in. Its result arrives later as a type 51 GiftListEvent and lands in
     * freeGifts.
     */
    public List<GiftInfo> queryFreeGifts() {
        if (userService != null && hasFreeGifts) {
            LoginState loginState = userService.getComponent(LoginState.class);
            if (loginState.isLoggedIn() && giftService != null) {
                giftService.queryGifts(loginState.getUid(), 51);
            }
        }
        return Collections.EMPTY_LIST;
    }

    public void sendGift(int giftId, int count) {
        if (giftService != null) {
            GiftSendRequest request = GiftSendRequest.Builder.create().anchorUid(anchorUid).anchorNick(anchorNick)
                    .count(count).giftId(giftId).giftType(51).expand(buildExpand()).fromMobileLive(true)
                    .subSid(mobileLiveService.getSubSid(anchorUid)).topSid(channelInfo.getTopSid()).build();
            giftService.sendGift(request);
            // resendGift rebuilds its request from this record. subSid and topSid are not stored
            // and are looked up again at resend time.
            lastGift = GiftSendRecord.Builder.create().anchorUid(anchorUid).anchorNick(anchorNick).count(count)
                    .fromMobileLive(true).giftId(giftId).build();
        }
        // The 5 s timeout restarts on each send, so only the latest send is timed.
        // onSendGiftResult cancels it.
        handler.cancel(103);
        handler.schedule(103, 5000L);
    }

    public void resendGift() {
        if (lastGift != null && mobileLiveService != null) {
            GiftSendRequest request = GiftSendRequest.Builder.create().anchorUid(lastGift.anchorUid)
                    .anchorNick(lastGift.anchorNick).count(lastGift.count).giftId(lastGift.giftId).giftType(51)
                    .expand(buildExpand()).fromMobileLive(true).subSid(mobileLiveService.getSubSid(anchorUid))
                    .topSid(channelInfo.getTopSid()).build();
            giftService.sendGift(request);
        }
    }

    public void queryBalance() {
        PayService payService = ComMgrImpl.getInstance().getComponentById(104, PayService.class);
        if (payService != null) {
            payService.queryBalance(1, balanceCallback);
        }
    }

    public GiftSendRecord getLastGift() {
        return lastGift;
    }

    public void updateTitle(String title) {
        if (!EmptyUtils.isEmpty((CharSequence) title) && roomService != null) {
            roomService.updateTitle(title);
        }
    }

    public void showGiftPanel() {
        giftPanelVisible.setValue(Boolean.valueOf(true));
    }

    /**
     * The new choice is saved under preference_camera_front. isFrontCamera reads it back, with
     * true as the default, and resets the field from it.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
        Preferences.get(getApplication()).putBoolean("preference_camera_front", frontCamera);
        YYCamera.getInstance().switchCamera();
    }

    /**
     * Keeps only type 51 gifts, in their original order. An empty result is still published.
     */
    private void onGiftConfig(List<GiftInfo> gifts) {
        List<GiftInfo> mobileGifts = new ArrayList<>();
        for (GiftInfo gift : gifts) {
            if (gift.getType() == 51) {
                mobileGifts.add(gift);
            }
        }
        configGifts.a(mobileGifts);
    }

    private void onLiveInfo(LiveInfoEvent event) {
        if (event.getLiveInfo() != null) {
            mobileLiveInfo = event.getLiveInfo();
            // A zero anchor uid in the info keeps the value from the constructor or an earlier
            // event. The nick is always replaced, even by null.
            if (event.getLiveInfo().anchor_uid != 0L) {
                anchorUid = event.getLiveInfo().anchor_uid;
            }
            anchorNick = event.getLiveInfo().anchor_nick;
            // A live_id of 0 marks the live as ended. The start queue event, type 5, is raised at
            // most once per view model, on the first info with a non-zero live id.
            liveEnded = event.getLiveInfo().live_id == 0L;
            if (!liveEnded && !startNoticeShown) {
                queueEvent.a(new QueueEvent(5, 0L));
                startNoticeShown = true;
            }
        }
        // Forwarded even when the event carries no live info.
        liveInfoEvent.postValue(event);
    }

    public boolean isFrontCamera() {
        frontCamera = Preferences.get(getApplication()).getBoolean("preference_camera_front", true);
        return frontCamera;
    }

    public void setFaceParam(int type, int value) {
        if (mobileLiveService != null) {
            mobileLiveService.getComponent(LivePublisher.class).setFaceParam(type, value);
        }
    }

    @Override
    public void onCleared() {
        // Releases what init set up: the bus subscriptions, the three config registrations and a
        // pending login task.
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
        ThreadManager.getInstance().getMainExecutor().remove(loginTask);
    }

    private void onSendGiftResult(SendGiftResEvent event) {
        sendGiftResult.b(event);
        // Cancelling first keeps a timeout report from following a result. Code -500 is reported
        // as "-500", and any other code as "0".
        handler.cancel(103);
        if (event.getResult() != -500) {
            GiftReport.reportSendGift(500L, "0");
        } else {
            GiftReport.reportSendGift(500L, "-500");
        }
    }

    @Override
    public void onChannelUser(ChannelUserEvent event) {
        super.onChannelUser(event);
        long uid = event.user.uid;
        // Clears the live token when oneself enters the channel as a viewer. For the anchor it is
        // kept.
        if (uid == getSelfUid() && uid != anchorUid && mobileLiveService != null) {
            mobileLiveService.setLiveToken("");
        }
    }

    public boolean isAnchor() {
        // The zero check keeps a logged-out user, whose login uid is 0, from matching an anchor
        // uid that is still 0.
        return anchorUid != 0L && anchorUid == getLoginUid();
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public String getAnchorNick() {
        return anchorNick;
    }

    public MobileLiveInfo getMobileLiveInfo() {
        return mobileLiveInfo;
    }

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

    public String getCameraInfo(Context context) {
        return mobileLiveService != null ? mobileLiveService.getComponent(LivePublisher.class).getCameraInfo(context) : "";
    }

    public boolean isShareSupported(int platform) {
        return shareService.isPlatformSupported(platform);
    }

    public String getShareName(int platform) {
        return shareService.getPlatformName(platform);
    }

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

    public void sendChat(String text, boolean withLocation) {
        if (mobileLiveService != null) {
            // A location is attached only when asked for and already fetched; otherwise null is
            // sent.
            mobileLiveService.sendChat(text, withLocation ? getLocation() : null, getUserLevel());
        }
    }

    private int getUserLevel() {
        // The level sent with chat is the user's level plus one, so level 4 is sent as 5. Without
        // a login service it is 1.
        return loginService != null ? loginService.getUserInfo().level + 1 : 1;
    }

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
     * Merges one page into the accumulated list. Entries already present by AudienceItem equality
     * are skipped, and so is the anchor. The same list instance is published every time, also for
     * an empty or null page. It only shrinks through resetAudiences.
     */
    private void onAudiencePage(AudiencePageEvent event) {
        List<ViewerInfo> viewers = event.getAudiences();
        if (!EmptyUtils.isEmpty((Collection) viewers)) {
            for (ViewerInfo viewer : viewers) {
                AudienceItem item = new AudienceItem(viewer);
                if (!audiences.contains(item) && viewer.uid != getAnchorUid()) {
                    audiences.add(item);
                }
            }
        }
        audienceList.a(audiences);
    }

    public void loadAudiences() {
        audienceService.queryAudienceList(0, 50);
    }

    /**
     * The offset grows before the query. After resetAudiences the first call asks from offset 50
     * and the second from offset 100, each for 50 entries. loadAudiences always asks from 0 and
     * changes neither the offset nor the list, so call resetAudiences first to start over.
     */
    public void loadMoreAudiences() {
        audienceOffset += 50;
        audienceService.queryAudienceList(audienceOffset, 50);
    }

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
        screenCleared.b(Boolean.valueOf(cleared));
    }

    /**
     * Builds a JSON object of the form
     * {"expandInfo":{"senderInfo":{"senderAvatarUrl":""}},"hdid":…,"appFrom":…}. On JSONException
     * it logs and returns an empty string, and the send still goes ahead.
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
            object.put("appFrom", AppChannel.get(getApplication()));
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
     * Each tap adds one and restarts a 2000 ms timer, so the praise is sent only after a 2 s
     * pause. Five taps half a second apart give one sendPraise(5) about 2 s after the last tap.
     * The counter then returns to 0.
     */
    public void praise() {
        pendingPraiseCount++;
        handler.cancel(102);
        handler.schedule(102, 2000L);
    }

    /**
     * The stat event is counted even when no service sent the praise.
     */
    private void sendPraise(int count) {
        if (mobileLiveService != null) {
            mobileLiveService.sendPraise(count);
        }
        StatUtils.onEvent("mobilecasting_clicklike");
    }

    /**
     * Caches the first non-zero uid for the life of this view model. While that uid is 0, each
     * call asks the login service again.
     */
    public long getSelfUid() {
        if (selfUid == 0L) {
            selfUid = loginService.getUid();
        }
        return selfUid;
    }

    public boolean isLiveEnded() {
        return liveEnded;
    }

    public FreeGiftConfig getFreeGiftConfig() {
        return freeGiftConfig;
    }

    public void updateViewSize(int width, int height) {
        if (mobileLiveService != null) {
            mobileLiveService.updateViewSize(width, height);
        }
    }

    public void requestLocation() {
        LocationManager.getInstance().requestLocation(new DataCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                MobileLiveChannelViewModel.this.location = locationInfo;
            }

            @Override
            public void onFail(int code, String message) {}
        });
    }
}
