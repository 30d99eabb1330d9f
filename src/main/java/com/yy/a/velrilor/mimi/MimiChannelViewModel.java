/*
 * A channel-screen view model that collects service events for a room feature and republishes each
 * kind as its own LiveData stream for the UI to observe. The constructor calls initConsumers,
 * which looks up services by id from ComMgrImpl and subscribes one consumer per event type; each
 * consumer copies its event into a matching stream. Public methods forward user actions to those
 * services and skip the call when a service was not found. Activity packs, WebAct replies and the
 * red-shell balance come back through callbacks that fill further streams. release must run when
 * the screen goes away, so the stored subscriptions are removed.
 */
package com.yy.a.velrilor.mimi;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.webact.sdk.api.WebActByteCallback;
import com.webact.sdk.api.WebActCallback;
import com.webact.sdk.api.bean.WebActEvent;
import com.webact.sdk.api.bean.WebActMessage;
import com.webact.sdk.api.bean.WebActNotice;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStatusEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkTimeEvent;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.mimi.MimiService;
import com.yy.a.velrilor.basesdk.mimi.listener.ActivityPackListener;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiGiftEffectConfig;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiProgress;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiRoomInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiState;
import com.yy.a.velrilor.basesdk.mimi.event.MimiActionEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiBannerEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiEffectUpdateEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiGameEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiMicEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiProgressEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiRankEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiSeatEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiUserInfoEvent;
import com.yy.a.velrilor.basesdk.mimi.event.WebActDetailRequestEvent;
import com.yy.a.velrilor.basesdk.mimi.event.WebActRequestEvent;
import com.yy.a.velrilor.basesdk.mimi.event.WebActStatusRequestEvent;
import com.yy.a.velrilor.basesdk.mimi.message.MimiMessageApi;
import com.yy.a.velrilor.basesdk.mimi.message.bean.MimiMessage;
import com.yy.a.velrilor.basesdk.mimi.message.event.MimiMessageEvent;
import com.yy.a.velrilor.basesdk.mimi.room.MimiRoomService;
import com.yy.a.velrilor.basesdk.mimi.event.MimiGiftEvent;
import com.yy.a.velrilor.basesdk.mimi.room.event.MimiJoinEvent;
import com.yy.a.velrilor.basesdk.mimi.room.event.MimiRedShellEvent;
import com.yy.a.velrilor.basesdk.mimi.room.event.MimiRoomEvent;
import com.yy.a.velrilor.basesdk.mimi.room.event.MimiRoomStateEvent;
import com.yy.a.velrilor.basesdk.mimi.seat.MimiSeatService;
import com.yy.a.velrilor.basesdk.mimi.event.MimiEffectEvent;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceCount;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceInfo;
import com.yy.a.velrilor.basesdk.seat.bean.SeatItem;
import com.yy.a.velrilor.basesdk.seat.event.SeatListEvent;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.AppContext;
import com.yy.a.velrilor.frameworks.callback.ResultCallback;
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.pk.pay.PayApi;
import com.yy.a.velrilor.report.WebActReporter;
import com.yy.a.velrilor.utils.TimeCheckUtils;
import com.yy.a.velrilor.utils.livedata.LiveData2;
import com.yy.a.velrilor.widget.gift.GiftPanelData;
import com.yy.udbauth.AuthTokenProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import tv.athena.activity.api.IWebActService;
import tv.athena.core.a.Axis;

public class MimiChannelViewModel extends ChannelViewModel {

    /**
     * Service references filled once in initConsumers. Any of them can be null when the component
     * lookup fails, which is why every public method checks before use.
     */
    MimiRoomService mimiRoomService;
    PayApi payService;
    GiftPanelData giftPanel;
    ActivityPack01 activityPack;
    MimiService mimiService;
    public boolean ready = false;
    MimiSeatService mimiSeatService;
    /**
     * One slot per subscription made in initConsumers, indexes 0 to 22. If the event bus lookup
     * fails, every slot stays null; release hands the whole array to unsubscribe.
     */
    Disposable[] subscriptions = new Disposable[23];
    /**
     * Each stream is fed from one place: indexes 0 to 15 and 19 to 22 of initConsumers,
     * closeEvents from sendChatMessage, actPackShown from activityCallback, the three web streams
     * from webActCallback, balance from balanceCallback and balanceInfo from requestBalance.
     */
    LiveData2<MimiMessage> messages = new LiveData2<>();
    LiveData2<MimiRoomEvent> roomEvents = new LiveData2<>();
    LiveData2<Double> balance = new LiveData2<>();
    MutableLiveData<MimiUserInfoEvent> userInfoEvents = new MutableLiveData<>();
    MutableLiveData<MimiGiftEvent> giftEvents = new MutableLiveData<>();
    MutableLiveData<MimiProgressEvent> mimiEvents = new MutableLiveData<>();
    MutableLiveData<MimiRoomStateEvent> roomStateEvents = new MutableLiveData<>();
    MutableLiveData<MimiActionEvent> actionEvents = new MutableLiveData<>();
    LiveData2<MimiSeatEvent> seatEvents = new LiveData2<>();
    LiveData2<MimiMicEvent> micEvents = new LiveData2<>();
    MutableLiveData<MimiRankEvent> rankEvents = new MutableLiveData<>();
    LiveData2<MimiGameEvent> gameEvents = new LiveData2<>();
    LiveData2<Void> closeEvents = new LiveData2<>();
    LiveData2<MimiRedShellEvent> redShellEvents = new LiveData2<>();
    MutableLiveData<MimiEffectEvent> effectEvents = new MutableLiveData<>();
    /**
     * Last state carried by a MimiUserInfoEvent. It is null until the first such event;
     * applyMimiState then updates its progress in place.
     */
    MimiState mimiState;
    LiveData2<Boolean> actPackShown = new LiveData2<>();
    LiveData2<MimiBannerEvent> bannerEvents = new LiveData2<>();
    LiveData2<Boolean> hasSeatsFlag = new LiveData2<>();
    LiveData2<MimiJoinEvent> joinEvents = new LiveData2<>();
    private LiveData2<RedShellBalanceInfo> balanceInfo = new LiveData2<>();
    private LiveData2<PkEvent> pkEvents = new LiveData2<>();
    LiveData2<WebActMessage> webMessages = new LiveData2<>();
    LiveData2<WebActNotice> webNotices = new LiveData2<>();
    LiveData2<WebActEvent> webEvents = new LiveData2<>();
    LiveData2<MimiEffectUpdateEvent> effectUpdates = new LiveData2<>();
    private MutableLiveData<PkTimeEvent> pkTimeEvents = new MutableLiveData<>();
    private MutableLiveData<PkStatusEvent> pkStatusEvents = new MutableLiveData<>();
    /**
     * Receives the result of requestActivityPack and decides whether the pack banner should
     * appear.
     */
    ResultCallback<ActivityPack01> activityCallback = new ResultCallback<ActivityPack01>() {
        @Override
        public void onSuccess(ActivityPack01 act) {
            // shouldShowActPack runs before activityPack is stored. It also records the show time
            // in preferences, so only the first qualifying call returns true.
            boolean shown = shouldShowActPack(act);
            activityPack = act;
            actPackShown.setValue(shown);
        }

        @Override
        public void onFailure(String err) {

        }
    };
    /**
     * Reads the "balance_yb" entry of the response map. A missing key publishes null to balance.
     */
    private AppContext<Map<String, Double>> balanceCallback = new AppContext<Map<String, Double>>() {
        @Override
        public void onSuccess(Map<String, Double> resp) {
            balance.setValue(resp.get("balance_yb"));
        }

        @Override
        public void onError(int errCode, String desc) {
        }
    };
    /**
     * Shared receiver for the act, status and detail requests made in initConsumers. It uses
     * postValue, unlike the event-bus consumers, which use setValue.
     */
    private WebActCallback webActCallback = new WebActCallback() {
        @Override
        public void onMessage(@org.jetbrains.annotations.Nullable WebActMessage msg) {
            // Only CRLF pairs are removed, so "a\r\nb" becomes "ab" while a lone "\n" stays. A
            // null message or null content skips this step.
            if (msg != null && msg.getContent() != null) {
                msg.setContent(msg.getContent().replace("\r\n", ""));
            }
            // Reporting and posting happen even when msg is null.
            WebActReporter.report(msg);
            webMessages.postValue(msg);
        }

        @Override
        public void onNotice(@org.jetbrains.annotations.Nullable WebActNotice notice) {
            WebActReporter.report(notice);
            webNotices.postValue(notice);
        }

        @Override
        public void onEvent(@org.jetbrains.annotations.Nullable WebActEvent event) {
            WebActReporter.report(event);
            webEvents.postValue(event);
        }
    };

    /**
     * initConsumers runs after the base constructor because it uses the inherited channelEventBus.
     */
    public MimiChannelViewModel(Application app, IChannelPtr channelPtr) {
        super(app, channelPtr);
        initConsumers();
    }

    /**
     * Returns the chat message stream, which is fed by MimiMessageEvent.
     */
    public LiveData2<MimiMessage> initManagers() {
        return messages;
    }

    /**
     * Returns the room event stream, which is fed by MimiRoomEvent.
     */
    public LiveData2<MimiRoomEvent> registerEventHandlers() {
        return roomEvents;
    }

    /**
     * Fed by MimiUserInfoEvent. That consumer also replaces mimiState.
     */
    public MutableLiveData<MimiUserInfoEvent> getUserInfoEvents() {
        return userInfoEvents;
    }

    /**
     * Returns giftEvents, which is fed by MimiGiftEvent.
     */
    public MutableLiveData<MimiGiftEvent> getMimiEvents() {
        return giftEvents;
    }

    /**
     * Returns mimiEvents, the progress stream fed by MimiProgressEvent after applyMimiState.
     */
    public MutableLiveData<MimiProgressEvent> getRoomStateEvents() {
        return mimiEvents;
    }

    /**
     * Returns roomStateEvents, which is fed by MimiRoomStateEvent.
     */
    public MutableLiveData<MimiRoomStateEvent> getActionEvents() {
        return roomStateEvents;
    }

    /**
     * Returns actionEvents, which is fed by MimiActionEvent.
     */
    public MutableLiveData<MimiActionEvent> getSeatEvents() {
        return actionEvents;
    }

    /**
     * Returns seatEvents, which is fed by MimiSeatEvent.
     */
    public LiveData2<MimiSeatEvent> getMicEvents() {
        return seatEvents;
    }

    /**
     * Returns micEvents, which is fed by MimiMicEvent.
     */
    public LiveData2<MimiMicEvent> getRankEvents() {
        return micEvents;
    }

    /**
     * Returns rankEvents, which is fed by MimiRankEvent.
     */
    public MutableLiveData<MimiRankEvent> getGameEvents() {
        return rankEvents;
    }

    /**
     * Returns gameEvents, which is fed by MimiGameEvent.
     */
    public LiveData2<MimiGameEvent> getCloseEvents() {
        return gameEvents;
    }

    /**
     * Returns closeEvents, which receives null after each sendChatMessage.
     */
    public LiveData2<Void> getRedShellEvents() {
        return closeEvents;
    }

    /**
     * Returns redShellEvents, which is fed by MimiRedShellEvent.
     */
    public LiveData2<MimiRedShellEvent> getMimiState() {
        return redShellEvents;
    }

    /**
     * Returns the mimiState object itself, not a stream. It is null until a MimiUserInfoEvent
     * arrives.
     */
    public MimiState getEffectEvents() {
        return mimiState;
    }

    /**
     * Returns effectEvents, which is fed by MimiEffectEvent.
     */
    public MutableLiveData<MimiEffectEvent> getActPackShown() {
        return effectEvents;
    }

    /**
     * Returns actPackShown, which is set from activityCallback.
     */
    public LiveData2<Boolean> getBannerEvents() {
        return actPackShown;
    }

    /**
     * Returns bannerEvents, which is fed by MimiBannerEvent.
     */
    public LiveData2<MimiBannerEvent> getHasSeatsFlag() {
        return bannerEvents;
    }

    /**
     * Returns hasSeatsFlag, which is derived from SeatListEvent.
     */
    public LiveData2<Boolean> getJoinEvents() {
        return hasSeatsFlag;
    }

    /**
     * Returns joinEvents, which is fed by MimiJoinEvent.
     */
    public LiveData2<MimiJoinEvent> getWebMessages() {
        return joinEvents;
    }

    /**
     * Returns webMessages, which webActCallback fills with cleaned WebAct messages.
     */
    public LiveData2<WebActMessage> getWebNotices() {
        return webMessages;
    }

    /**
     * Returns webNotices, which webActCallback fills.
     */
    public LiveData2<WebActNotice> getBalanceInfo() {
        return webNotices;
    }

    /**
     * Returns balanceInfo, which requestBalance sets only on a complete success response.
     */
    public LiveData2<RedShellBalanceInfo> getPkEvents() {
        return balanceInfo;
    }

    /**
     * Returns pkEvents, which is fed from channelEventBus.
     */
    public LiveData2<PkEvent> getEffectUpdates() {
        return pkEvents;
    }

    /**
     * Returns effectUpdates, which is fed by MimiEffectUpdateEvent from channelEventBus.
     */
    public LiveData2<MimiEffectUpdateEvent> getPkTimeEvents() {
        return effectUpdates;
    }

    /**
     * Returns pkTimeEvents, which is fed from channelEventBus.
     */
    public MutableLiveData<PkTimeEvent> getPkStatusEvents() {
        return pkTimeEvents;
    }

    /**
     * Returns pkStatusEvents, which is fed from channelEventBus.
     */
    public MutableLiveData<PkStatusEvent> getPkEventsQueue() {
        return pkStatusEvents;
    }

    /**
     * Resolves the services and wires every event type to its stream. The subscriptions are stored
     * by index so release can remove them.
     */
    private void initConsumers() {
        ComponentHost serviceLocator = ComMgrImpl.getInstance();
        // The room, seat and main services come from component id 103 and the pay service from id
        // 100. Any lookup may return null.
        mimiService = serviceLocator.getComponentById(103, MimiService.class);
        mimiRoomService = ComMgrImpl.getInstance().getComponentById(103, MimiRoomService.class);
        mimiSeatService = ComMgrImpl.getInstance().getComponentById(103, MimiSeatService.class);
        payService = ComMgrImpl.getInstance().getComponentById(100, PayApi.class);
        // Every subscription, including the channelEventBus ones at 19 to 22, is made only when
        // this bus is found.
        EventBus eventBus = serviceLocator.getComponentById(3, EventBus.class);
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(MimiMessageEvent.class, new Consumer<MimiMessageEvent>() {
                @Override
                public void accept(MimiMessageEvent event) throws Exception {
                    messages.setValue(event.message);
                }
            }, true);
            subscriptions[1] = eventBus.subscribe(MimiRoomEvent.class, new Consumer<MimiRoomEvent>() {
                @Override
                public void accept(MimiRoomEvent mimiEvent) throws Exception {
                    roomEvents.setValue(mimiEvent);
                }
            }, true);
            subscriptions[2] = eventBus.subscribe(MimiUserInfoEvent.class, new Consumer<MimiUserInfoEvent>() {
                @Override
                public void accept(MimiUserInfoEvent userInfoEvent) throws Exception {
                    // mimiState is replaced before observers are notified, so they can read it
                    // through getEffectEvents.
                    mimiState = userInfoEvent.state;
                    userInfoEvents.setValue(userInfoEvent);
                }
            }, true);
            subscriptions[3] = eventBus.subscribe(MimiGiftEvent.class, new Consumer<MimiGiftEvent>() {
                @Override
                public void accept(MimiGiftEvent mimiEvent) throws Exception {
                    giftEvents.setValue(mimiEvent);
                }
            }, true);
            subscriptions[4] = eventBus.subscribe(MimiProgressEvent.class, new Consumer<MimiProgressEvent>() {
                @Override
                public void accept(MimiProgressEvent progressEvent) throws Exception {
                    // Updating mimiState first means observers of mimiEvents see matching progress
                    // values in mimiState.
                    applyMimiState(progressEvent.progress);
                    mimiEvents.setValue(progressEvent);
                }
            }, true);
            subscriptions[5] = eventBus.subscribe(MimiRoomStateEvent.class, new Consumer<MimiRoomStateEvent>() {
                @Override
                public void accept(MimiRoomStateEvent mimiEvent) throws Exception {
                    roomStateEvents.setValue(mimiEvent);
                }
            }, true);
            subscriptions[6] = eventBus.subscribe(MimiActionEvent.class, new Consumer<MimiActionEvent>() {
                @Override
                public void accept(MimiActionEvent actionEvent) throws Exception {
                    actionEvents.setValue(actionEvent);
                }
            }, true);
            subscriptions[7] = eventBus.subscribe(MimiSeatEvent.class, new Consumer<MimiSeatEvent>() {
                @Override
                public void accept(MimiSeatEvent seatEvent) throws Exception {
                    seatEvents.setValue(seatEvent);
                }
            }, true);
            subscriptions[8] = eventBus.subscribe(MimiMicEvent.class, new Consumer<MimiMicEvent>() {
                @Override
                public void accept(MimiMicEvent mimiEvent) throws Exception {
                    micEvents.setValue(mimiEvent);
                }
            }, true);
            subscriptions[9] = eventBus.subscribe(MimiRankEvent.class, new Consumer<MimiRankEvent>() {
                @Override
                public void accept(MimiRankEvent rankEvent) throws Exception {
                    rankEvents.setValue(rankEvent);
                }
            }, true);
            subscriptions[10] = eventBus.subscribe(MimiGameEvent.class, new Consumer<MimiGameEvent>() {
                @Override
                public void accept(MimiGameEvent closeEvent) throws Exception {
                    gameEvents.setValue(closeEvent);
                }
            }, true);
            subscriptions[11] = eventBus.subscribe(MimiRedShellEvent.class, new Consumer<MimiRedShellEvent>() {
                @Override
                public void accept(MimiRedShellEvent mimiState) throws Exception {
                    redShellEvents.setValue(mimiState);
                }
            }, true);
            subscriptions[12] = eventBus.subscribe(MimiEffectEvent.class, new Consumer<MimiEffectEvent>() {
                @Override
                public void accept(MimiEffectEvent mimiState) throws Exception {
                    effectEvents.setValue(mimiState);
                }
            }, true);
            subscriptions[13] = eventBus.subscribe(MimiBannerEvent.class, new Consumer<MimiBannerEvent>() {
                @Override
                public void accept(MimiBannerEvent mimiState) throws Exception {
                    bannerEvents.setValue(mimiState);
                }
            }, true);
            subscriptions[14] = eventBus.subscribe(SeatListEvent.class, new Consumer<SeatListEvent>() {
                @Override
                public void accept(SeatListEvent mimiState) throws Exception {
                    // True only when the result code is 1 and the seat list is non-empty. For
                    // example, result 1 with zero seats gives false.
                    hasSeatsFlag.setValue(mimiState.getResult() == 1 && !CollectionUtils.isEmpty(mimiState.getSeats()));
                }
            }, true);
            subscriptions[15] = eventBus.subscribe(MimiJoinEvent.class, new Consumer<MimiJoinEvent>() {
                @Override
                public void accept(MimiJoinEvent mimiState) throws Exception {
                    joinEvents.setValue(mimiState);
                }
            }, true);
            // These three WebAct request subscriptions use the two-argument subscribe, unlike the
            // others. Each request runs through the Axis lookup on the event's data, with
            // webActCallback as the receiver.
            subscriptions[16] = eventBus.subscribe(WebActRequestEvent.class, new Consumer<WebActRequestEvent>() {
                @Override
                public void accept(WebActRequestEvent event) throws Exception {
                    Axis.Companion.getService(IWebActService.class).requestAct(event.getData(), webActCallback);
                }
            });
            subscriptions[17] = eventBus.subscribe(WebActStatusRequestEvent.class, new Consumer<WebActStatusRequestEvent>() {
                @Override
                public void accept(WebActStatusRequestEvent event) throws Exception {
                    Axis.Companion.getService(IWebActService.class).requestActStatus(event.getData(), webActCallback);
                }
            });
            subscriptions[18] = eventBus.subscribe(WebActDetailRequestEvent.class, new Consumer<WebActDetailRequestEvent>() {
                @Override
                public void accept(WebActDetailRequestEvent event) throws Exception {
                    Axis.Companion.getService(IWebActService.class).requestActDetail(event.getData(), webActCallback);
                }
            });
            // These four use the inherited channelEventBus rather than the bus looked up by id 3.
            subscriptions[19] = channelEventBus.subscribe(PkEvent.class, new Consumer<PkEvent>() {
                @Override
                public void accept(PkEvent pkEvent) throws Exception {
                    pkEvents.setValue(pkEvent);
                }
            }, true);
            subscriptions[20] = channelEventBus.subscribe(MimiEffectUpdateEvent.class, new Consumer<MimiEffectUpdateEvent>() {
                @Override
                public void accept(MimiEffectUpdateEvent effectEvent) throws Exception {
                    effectUpdates.setValue(effectEvent);
                }
            }, true);
            subscriptions[21] = channelEventBus.subscribe(PkTimeEvent.class, new Consumer<PkTimeEvent>() {
                @Override
                public void accept(PkTimeEvent pkTimeEvent) throws Exception {
                    pkTimeEvents.setValue(pkTimeEvent);
                }
            }, true);
            subscriptions[22] = channelEventBus.subscribe(PkStatusEvent.class, new Consumer<PkStatusEvent>() {
                @Override
                public void accept(PkStatusEvent pkStatusEvent) throws Exception {
                    pkStatusEvents.setValue(pkStatusEvent);
                }
            }, true);
        }
    }

    /**
     * Copies current, state and total into the held state's progress. Progress that arrives before
     * any MimiUserInfoEvent is not stored here and only reaches mimiEvents.
     */
    private void applyMimiState(MimiProgress event) {
        if (mimiState != null) {
            mimiState.progress.current = event.current;
            mimiState.progress.state = event.state;
            mimiState.progress.total = event.total;
        }
    }

    @Override
    public void release() {
        super.release();
        // The bus is looked up again by id 3, and all 23 slots are passed together, null ones
        // included.
        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    public List<TypeInfo.ChannelUserInfo> getChannelUsers() {
        // Falls back to an empty list when no channel manager is present.
        return channelManager != null ? channelManager.getUsers() : Collections.emptyList();
    }

    public MimiInfo findMimiInfo(long mimiId) {
        // The first argument is fixed at 0 and the flag at false. Returns null without a service.
        return mimiService != null ? mimiService.getMimiInfo(0, mimiId, false) : null;
    }

    public List<MimiRoomInfo> getMimiRooms() {
        // Returns the raw Collections.EMPTY_LIST when the room service is missing.
        return mimiRoomService != null ? mimiRoomService.getRooms() : Collections.EMPTY_LIST;
    }

    public void joinRoom(long anchorUid, String roomName, int type) {
        if (mimiRoomService != null) {
            mimiRoomService.join(anchorUid, roomName, type);
        }
    }

    public void enterMimi() {
        if (mimiService != null && channelManager != null) {
            // The owner uid, top sid and sub sid of the current channel identify the target.
            // enterMimi and leaveMimi pass the same three values.
            long channelUia = channelManager.getOwnerUid();
            mimiService.enter(channelUia, channelManager.getTopSid(), channelManager.getSubSid());
        }
    }

    public void leaveMimi() {
        if (mimiService != null && channelManager != null) {
            long channelUia = channelManager.getOwnerUid();
            mimiService.leave(channelUia, channelManager.getTopSid(), channelManager.getSubSid());
        }
    }

    /**
     * The send is skipped when mimiService is missing. Afterwards closeEvents fires with a null
     * value either way.
     */
    public void sendChatMessage(String message) {
        if (mimiService != null) {
            mimiService.getComponent(MimiMessageApi.class)
                    .sendChat(message, "", 0);
        }
        closeEvents.setValue(null);
    }

    public long getCurrentChannelId() {
        // Returns the logged-in account uid, not a channel id, or 0 without an account manager.
        return accountManager != null ? accountManager.getUid() : 0;
    }

    public void updateMimi(long newAnchorUid) {
        if (mimiService != null && accountManager != null) {
            // Passes the current account uid together with the new anchor uid.
            mimiService.update(accountManager.getUid(), newAnchorUid);
        }
    }

    public void sendMimiGift(long channelIc, int giftId) {
        if (mimiService != null && accountManager != null) {
            // The sender is the current account uid, and channelIc and giftId are passed through
            // unchanged.
            mimiService.sendGift(accountManager.getUid(), channelIc, giftId);
        }
    }

    public void resetMimi() {
        if (mimiRoomService != null) {
            mimiRoomService.reset();
        }
    }

    public void requestActivityPack() {
        // Requests only for a logged-in account. The answer arrives asynchronously in
        // activityCallback.
        if (mimiService != null && accountManager != null && accountManager.isLoggedIn()) {
            mimiService.getComponent(ActivityPackListener.class)
                    .onActivityPack(activityCallback);
        }
    }

    /**
     * Returns null on the first call and starts a request. A later call returns the pack once
     * activityCallback has stored it.
     */
    public ActivityPack01 getActivityPack() {
        if (activityPack == null) {
            requestActivityPack();
            return null;
        }
        return activityPack;
    }

    public MimiRoomInfo findMimiRoom(String name) {
        return mimiRoomService != null ? mimiRoomService.findRoom(name) : null;
    }

    public void setGiftPanel(GiftPanelData gift) {
        giftPanel = gift;
    }

    public GiftPanelData getGiftPanel() {
        return giftPanel;
    }

    public void selectSeat(long position) {
        if (mimiSeatService != null) {
            mimiSeatService.selectSeat(position);
        }
    }

    /**
     * Returns true at most once per stored period for each account, and never when obtained equals
     * 1.
     */
    private boolean shouldShowActPack(ActivityPack01 act) {
        if (act.obtained != 1) {
            // The key includes the account uid, so each user on the device keeps a separate
            // last-shown time.
            String key = "actMimiShowTime_" + accountManager.getUid();
            Context context = getContext();
            long time = System.currentTimeMillis();
            SharedPreferences sp = context.getSharedPreferences("actPack", Context.MODE_PRIVATE);
            long showTime = sp.getLong(key, 0);
            boolean shouldShow = TimeCheckUtils.isPastDay(showTime);
            // A stored 0 means never shown. Either that or a past-day result saves the current
            // time and shows the pack; for example, a second call right after a show reads a
            // non-zero time and returns false unless isPastDay reports true.
            if (showTime == 0 || shouldShow) {
                sp.edit().putLong(key, time).apply();
                return true;
            }
            return false;
        }
        return false;
    }

    public void startMimiRoom() {
        if (mimiRoomService != null) {
            // Starts the room with the fixed arguments 1, 0, 1.
            mimiRoomService.start(1, 0, 1);
        }
    }

    public boolean isMemberInChannel(long uid) {
        // False when there is no channel manager.
        return channelManager != null && channelManager.containsUser(uid);
    }

    public void refreshSeats() {
        if (mimiSeatService != null) {
            // Calls getSeats and drops the returned list.
            mimiSeatService.getSeats();
        }
    }

    /**
     * Linear scan over the current seat list; the first item whose id equals the given id is
     * returned. Returns null with no service, an empty list or no match.
     */
    public SeatItem findGiftEffect(String id) {
        if (mimiSeatService != null) {
            List<SeatItem> effects = mimiSeatService.getSeats();
            if (!CollectionUtils.isEmpty(effects)) {
                for (SeatItem effect : effects) {
                    if (effect.id.equals(id)) {
                        return effect;
                    }
                }
            }
        }
        return null;
    }

    public void closeMimiRoom() {
        // Closes only when an account manager is present as well as the room service.
        if (mimiRoomService != null && accountManager != null) {
            mimiRoomService.close();
        }
    }

    public List<MimiGiftEffectConfig> getGiftEffects(String configJSon) {
        // Returns null, not an empty list, without the service.
        return mimiService != null ? mimiService.queryGiftEffects(configJSon) : null;
    }

    /**
     * True when the seat list is non-empty. Returns false when mimiSeatService is missing.
     */
    public boolean hasMimiEffects() {
        return mimiSeatService != null && !CollectionUtils.isEmpty(mimiSeatService.getSeats());
    }

    public void postParams(Map<String, Long> uint32MapInfo, Map<String, String> strMapInfo) {
        if (mimiService != null) {
            // Sends the two maps with the current channel and sub-channel ids. The raw response
            // bytes go to mimiService.receive, including a null response.
            Axis.Companion.getService(IWebActService.class).reportStats(getChannelId(),
                    getSubChannelId(), uint32MapInfo, strMapInfo, new WebActByteCallback() {
                        @Override
                        public void onResult(@org.jetbrains.annotations.Nullable byte[] responseAsBytes) {
                            mimiService.receive(responseAsBytes);
                        }
                    });
        }
    }

    public void requestBalance() {
        if (payService != null) {
            // The auth token is URL-decoded with Uri.decode before the balance request.
            String token = Uri.decode(AuthTokenProvider.getToken("5060"));
            payService.getBalance(token).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object maps) {
                    // The raw Observer receives Object, so each item is cast to the expected
                    // response type here.
                    handleResponse((MimiHttpResponse<RedShellBalanceCount>) maps);
                }

                public void handleResponse(MimiHttpResponse<RedShellBalanceCount> rsp) {
                    if (rsp == null) {
                        //fail
                    } else {
                        if (rsp.getResult() == 0) {
                            //success
                            if (rsp.getData() == null) {
                                //응답 데이터 없음
                            } else {
                                RedShellBalanceInfo info;
                                if (rsp.getData().getAccount() != null) {
                                    info = rsp
                                            .getData()
                                            .getAccount();
                                    // balanceInfo changes only when the response is non-null, its
                                    // result is 0, and it carries data with an account. Every
                                    // other outcome, including onError, leaves the last value in
                                    // place.
                                    balanceInfo.setValue(info);
                                }
                            }
                        } else {
                            //fail
                        }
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
    }

    /**
     * Reports login state only; false when there is no account manager.
     */
    public boolean isMimiActive() {
        return accountManager != null && accountManager.isLoggedIn();
    }
}
