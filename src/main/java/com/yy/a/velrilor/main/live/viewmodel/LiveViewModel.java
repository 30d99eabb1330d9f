/*
 * Gathers PK and push events from the shared EventBus into LiveData for the live screens, forwards
 * PK queries to PkLiveService, and reads and writes recent channels through ChannelRecentApi. The
 * constructor resolves the services by component id and subscribes five event handlers; onCleared,
 * or release for Cleanable callers, unsubscribes them. AnchorListEvent feeds no LiveData but adds
 * to a running pkCount that only resetPk sets back to zero.
 */
package com.yy.a.velrilor.main.live.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.Cleanable;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.pk.PkEventListener;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent;
import com.yy.a.velrilor.basesdk.push.event.PushMessageEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentApi;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;
import com.yy.app.velrilor.pk.live.PkLiveService;
import com.yy.a.velrilor.pk.live.event.PkLiveList;
import com.yy.a.velrilor.pk.live.event.PkLiveSlot;
import com.yy.a.velrilor.pk.live.event.PkMainLive;
import com.yy.a.velrilor.pk.live.event.PkSearchRecommendList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class LiveViewModel extends AndroidViewModel implements Cleanable {
    private PkEventListener pkService;
    private PkLiveService pkLiveService;
    private EventBus eventBus;
    private ChannelRecentApi channelRecentService;
    private int pkCount;
    /**
     * Holds the disposables from bindServices in subscription order, so onCleared can hand them
     * all to unsubscribe in one call.
     */
    private Disposable[] subscriptions = new Disposable[6];
    private MutableLiveData<PkLiveSlot> pkStateData = new MutableLiveData<>();
    private MutableLiveData<PkMainLive> pkResultData = new MutableLiveData<>();
    private MutableLiveData<PkSearchRecommendList> pkInviteData = new MutableLiveData<>();
    private MutableLiveData<PkLiveList> pkRoomData = new MutableLiveData<>();
    private MutableLiveData<PushMessageEvent> pushData = new MutableLiveData<>();
    private MutableLiveData<Integer> pkNumData = new MutableLiveData<>();

    public LiveViewModel(@NonNull Application application) {
        super(application);
        bindServices();
    }

    public int getPkCount() {
        return pkCount;
    }

    private void bindServices() {
        // pkService and pkLiveService are looked up under the same component id, 100, as different
        // interfaces. Any lookup may return null; the PK methods check for this before use.
        pkService = ComMgrImpl.getInstance().getComponentById(100, PkEventListener.class);
        pkLiveService = ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class);
        channelRecentService = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentApi.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // Without an EventBus no handler is subscribed, so none of the LiveData fields is filled
        // by events.
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(PkMainLive.class, new Consumer<PkMainLive>() {
                @Override
                public void accept(PkMainLive stateEvent) throws Exception {
                    onMainLive(stateEvent);
                }

                public void onMainLive(PkMainLive event) throws Exception {
                    // LiveData.setValue works only on the main thread, so the bus must deliver
                    // events there.
                    pkResultData.setValue(event);
                }
            }, true);
            subscriptions[1] = eventBus.subscribe(PkSearchRecommendList.class, new Consumer<PkSearchRecommendList>() {
                @Override
                public void accept(PkSearchRecommendList resultEvent) throws Exception {
                    onRecommendList(resultEvent);
                }

                public void onRecommendList(PkSearchRecommendList event) throws Exception {
                    pkInviteData.setValue(event);
                }
            }, true);
            subscriptions[2] = eventBus.subscribe(PkLiveList.class, new Consumer<PkLiveList>() {
                @Override
                public void accept(PkLiveList inviteEvent) throws Exception {
                    onRoomList(inviteEvent);
                }

                public void onRoomList(PkLiveList event) throws Exception {
                    pkRoomData.setValue(event);
                }
            }, true);
            subscriptions[3] = eventBus.subscribe(PushMessageEvent.class, new Consumer<PushMessageEvent>() {
                @Override
                public void accept(PushMessageEvent roomEvent) throws Exception {
                    onPushMessage(roomEvent);
                }

                public void onPushMessage(PushMessageEvent event) throws Exception {
                    pushData.setValue(event);
                }
            }, true);
            subscriptions[4] = eventBus.subscribe(AnchorListEvent.class, new Consumer<AnchorListEvent>() {
                @Override
                public void accept(AnchorListEvent pushEvent) throws Exception {
                    onAnchorList(pushEvent);
                }

                public void onAnchorList(AnchorListEvent event) throws Exception {
                    // Ignores a null event or a null anchor list, so pkCount only ever grows by
                    // the count from a real list.
                    if (event != null && event.getAnchorList() != null) {
                        // The count is added, not replaced: events with 3 and then 2 anchors not
                        // in status 1 leave pkCount at 5 until resetPk.
                        pkCount = pkCount + countActiveMembers(event.getAnchorList());
                    }
                }
            }, true);
        }
    }

    // counts the anchors whose state is not 1
    private int countActiveMembers(List<AnchorId> anchorList) {
        // For statuses 1, 0 and 2 the loop counts the last two and returns 2; an empty list
        // returns 0.
        int count = 0;
        for (AnchorId anchorId : anchorList) {
            if (anchorId.status != 1L) {
                count++;
            }
        }
        return count;
    }

    public void startPk() {
        // Each PK query does nothing when PkLiveService was not found.
        if (pkLiveService != null) {
            pkLiveService.queryMainLiveData();
        }
    }

    public void stopPk() {
        if (pkLiveService != null) {
            pkLiveService.querySearchRecommend();
        }
    }

    public void requestPk(String pkSlot) {
        if (pkLiveService != null) {
            pkLiveService.querySearchResult(pkSlot);
        }
    }

    public LiveData<List<ChannelRecentEntity>> getRecentChannels(long uid) {
        // Requires ChannelRecentApi to have been found, since it is used without a null check; the
        // LiveData comes straight from the service.
        return channelRecentService.getRecentChannel(uid);
    }

    public void saveRecentChannels(ChannelRecentEntity... channelRecentEntity) {
        channelRecentService.insertRecentChannels(channelRecentEntity);
    }

    public void resetPk() {
        // Clears the running anchor count first, then calls stopService, which calls
        // pkService.onPkStart when that service exists.
        pkCount = 0;
        stopService();
    }

    public void stopService() {
        if (pkService != null) {
            pkService.onPkStart();
        }
    }

    public MutableLiveData<PkMainLive> getPkStateData() {
        // Returns the LiveData filled by PkMainLive events.
        return pkResultData;
    }

    public MutableLiveData<PkSearchRecommendList> getPkResultData() {
        // Returns the LiveData filled by PkSearchRecommendList events.
        return pkInviteData;
    }

    public MutableLiveData<PkLiveList> getPkInviteData() {
        // Returns the LiveData filled by PkLiveList events.
        return pkRoomData;
    }

    public MutableLiveData<PushMessageEvent> getPkRoomData() {
        // Returns the LiveData filled by PushMessageEvent events.
        return pushData;
    }

    public MutableLiveData<Integer> getPushData() {
        return pkNumData;
    }

    @Override
    public void release() {
        // Lets Cleanable owners tear down the subscriptions the same way the ViewModel lifecycle
        // does.
        onCleared();
    }

    @Override
    public void onCleared() {
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }
}
