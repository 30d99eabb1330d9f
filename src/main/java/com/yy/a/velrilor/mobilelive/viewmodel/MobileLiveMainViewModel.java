/*
 * Connects the main live screen to bus events and services. The constructor looks up five
 * components by id and opens six EventBus subscriptions. Each subscription turns an event into a
 * LiveData value: live state becomes a loading flag, and payload, audience and gift events are
 * passed on as they are. A successful channel join schedules an audience refresh one second later.
 * A gift event can also stop a live timer. release unsubscribes all six subscriptions together.
 */
package com.yy.a.velrilor.mobilelive.viewmodel;

import android.app.Application;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftEvent;
import com.yy.a.velrilor.basesdk.mobilelive.MobileLiveService;
import com.yy.a.velrilor.basesdk.mobilelive.event.AudienceEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LivePayloadEvent;
import com.yy.a.velrilor.basesdk.mobilelive.event.LiveStateEvent;
import com.yy.a.velrilor.basesdk.mobilelive.live.MobileLiveChannel;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.user.event.ChannelJoinEvent;
import com.yy.a.velrilor.basesdk.user.event.LogoutEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.utils.thread.ScheduledTaskRunner;
import com.yy.a.velrilor.utils.livedata.LiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MobileLiveMainViewModel extends BaseViewModel2 {
    private EventBus eventService;
    private MobileLiveService liveService;
    private GiftQueryService giftService;
    /**
     * The slots follow the subscription order in initSubscriptions, 0 to 5.
     */
    private Disposable[] disposables = new Disposable[6];

    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private LiveData2<LivePayloadEvent> payloadSubject = new LiveData2<>();
    private MutableLiveData<AudienceEvent> audienceLiveData = new MutableLiveData<>();
    private MutableLiveData<GiftEvent> giftLiveData = new MutableLiveData<>();
    private UserService channelService;
    private MobileLiveChannel liveChannel;

    public MobileLiveMainViewModel(@NonNull Application application) {
        super(application);
        initSubscriptions();
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public LiveData2<LivePayloadEvent> getPayloadSubject() {
        return payloadSubject;
    }

    public MutableLiveData<AudienceEvent> getAudienceLiveData() {
        return audienceLiveData;
    }

    public MutableLiveData<GiftEvent> getGiftLiveData() {
        return giftLiveData;
    }

    private void initSubscriptions() {
        // Components are looked up by numeric id; liveService and liveChannel share id 105 but are
        // requested as different types.
        liveService = ComMgrImpl.getInstance().getComponentById(105, MobileLiveService.class);
        eventService = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        channelService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        liveChannel = ComMgrImpl.getInstance().getComponentById(105, MobileLiveChannel.class);
        giftService = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);

        // eventService is used here without a null check, so construction requires the EventBus
        // component to exist. These first three handlers call setValue, which LiveData permits
        // only on the main thread, while the later handlers use postValue.
        disposables[0] = eventService.subscribe(LiveStateEvent.class, new Consumer<LiveStateEvent>() {
            @Override
            public void accept(LiveStateEvent stateEvent) throws Exception {
                // State 0 sets loading to true, and any other state sets it to false; for example,
                // state 2 gives false.
                loadingLiveData.setValue(stateEvent.state == 0);
            }
        }, true);
        disposables[1] = eventService.subscribe(LivePayloadEvent.class, new Consumer<LivePayloadEvent>() {
            @Override
            public void accept(LivePayloadEvent payload) throws Exception {
                payloadSubject.setValue(payload);
            }
        }, true);
        disposables[2] = eventService.subscribe(AudienceEvent.class, new Consumer<AudienceEvent>() {
            @Override
            public void accept(AudienceEvent audienceEvent) throws Exception {
                audienceLiveData.setValue(audienceEvent);
            }
        }, true);
        disposables[3] = eventService.subscribe(ChannelJoinEvent.class, new Consumer<ChannelJoinEvent>() {
            @Override
            public void accept(ChannelJoinEvent channelJoinEvent) throws Exception {
                // A refresh is scheduled only when both resultCode and errorCode are 0; a failed
                // join changes nothing.
                if (channelJoinEvent.resultCode == 0 && channelJoinEvent.errorCode == 0) {
                    scheduleRefresh();
                }
            }
        });
        disposables[4] = eventService.subscribe(LogoutEvent.class, new Consumer<LogoutEvent>() {
            @Override
            public void accept(LogoutEvent logoutEvent) throws Exception {
                // postValue(false) clears the loading flag even when the event arrives off the
                // main thread.
                loadingLiveData.postValue(Boolean.valueOf(false));
            }
        });
        disposables[5] = eventService.subscribe(GiftEvent.class, new Consumer<GiftEvent>() {
            @Override
            public void accept(GiftEvent giftEvent) throws Exception {
                // Observers receive every gift event, before handleGift checks whether the event
                // concerns the current channel.
                giftLiveData.postValue(giftEvent);
                handleGift(giftEvent);
            }
        });
    }

    /**
     * Runs refreshAudience after 1000 ms on ScheduledTaskRunner. Nothing cancels an earlier post,
     * so two quick joins give two refreshes.
     */
    public void scheduleRefresh() {
        ScheduledTaskRunner.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAudience();
            }
        }, 1000);
    }

    public void sendBeautyParams() {
        // Needs both services. It asks for the current channel's gifts with the fixed arguments 51
        // and true.
        if (giftService != null && channelService != null) {
            giftService.listGiftsFor(channelService.getChannelId(), 51, true);
        }
    }

    private void stopLiveTimer(long channelId) {
        if (liveService != null) {
            liveService.stopLiveTimer(channelId);
        }
    }

    public void refreshAudience() {
        if (liveService != null) {
            liveService.refreshAudience();
        }
    }

    public void requestAudience(int page) {
        if (liveService != null) {
            // The page size is fixed at 30 per request.
            liveService.requestAudience(page, 30);
        }
    }

    private void handleGift(GiftEvent maGiftEvent) {
        if (channelService != null) {
            // Acts only on type 1 events for the channel currently held by channelService, and
            // only when targetId is non-zero; that targetId is then passed to stopLiveTimer.
            if (maGiftEvent.type == 1 && channelService.getChannelId() == maGiftEvent.channelId) {
                if (maGiftEvent.targetId != 0) {
                    stopLiveTimer(maGiftEvent.targetId);
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // After this, no further events update these LiveData objects or schedule refreshes.
        eventService.unsubscribe(disposables);
    }

    public long getChannelId() {
        // Returns 0 when no UserService component was found.
        return channelService != null ? channelService.getChannelId() : 0;
    }
}
