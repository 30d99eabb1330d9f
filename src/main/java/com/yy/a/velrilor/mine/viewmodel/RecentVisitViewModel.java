/*
 * Gives an activity the current user's recently visited channels and forwards visit events.
 * getRecentVisits asks the channel-recent repository for the user id it reads at call time.
 * RoleChannelEvent instances from the bus go to visitEvents only when their relationType is 3. The
 * services are looked up once, in the constructor.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;
import androidx.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.pk.event.RoleChannelEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class RecentVisitViewModel extends ActivityViewModel {

    private EventBus eventBus;
    private ChannelRecentService recentVisitRepo;
    private UserService userService;

    /**
     * A single slot for the RoleChannelEvent subscription, released in release.
     */
    private Disposable[] subscriptions = new Disposable[1];

    private MutableLiveData<RoleChannelEvent> visitEvents = new MutableLiveData<>();

    public RecentVisitViewModel(@NonNull Application application) {
        super(application);
        subscribeEvents();
    }

    private void subscribeEvents() {
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        recentVisitRepo = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentService.class);
        userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(RoleChannelEvent.class, new Consumer<RoleChannelEvent>() {
                @Override
                public void accept(RoleChannelEvent event) throws Exception {
                    // Other relation types are ignored here; RoleChannelViewModel takes the events
                    // whose relationType is 0.
                    if (event.relationType == 3) {
                        visitEvents.setValue(event);
                    }
                }
            }, true);
        }
    }

    /**
     * Needs both userService and recentVisitRepo to have been found, since it uses them without a
     * null check. The uid is read on each call, so the result belongs to whoever is signed in at
     * that moment.
     */
    public LiveData<List<ChannelRecentEntity>> getRecentVisits() {
        Log.d("Recent", userService.getUid() + "");
        return recentVisitRepo.getRecentChannel(userService.getUid());
    }

    public MutableLiveData getVisitEvents() {
        return visitEvents;
    }

    @Override
    public void release() {
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }
}
