/*
 * Exposes the user's follow state to the UI. On construction it looks up the live-room repository,
 * login and event-bus components by id and subscribes to MyFollowEvent. Each event from the bus is
 * then republished unchanged through followLiveData. refreshFollows and setFollow only forward
 * requests to the repository and quietly do nothing when it was not found. onCleared disposes the
 * single subscription.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.event.MyFollowEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.ent.live.EntLiveRepository;
import com.yy.a.velrilor.ent.live.bean.Follow;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FollowViewModel extends BaseViewModel2 {
    private EntLiveRepository liveRoomService;
    private EventBus eventBus;
    private LoginApi profileService;
    /**
     * Holds the one subscription handle, so onCleared can pass the whole array to unsubscribe in a
     * single call.
     */
    private Disposable[] disposables = new Disposable[1];
    private MutableLiveData<MyFollowEvent> followLiveData = new MutableLiveData<>();

    public FollowViewModel(@NonNull Application application) {
        super(application);
        bindServices();
    }

    private void bindServices() {
        liveRoomService = ComMgrImpl.getInstance().getComponentById(101, EntLiveRepository.class);
        profileService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // Must run after eventBus is assigned above. Otherwise the null check in bindFollowEvents
        // skips the subscription, and followLiveData never changes.
        bindFollowEvents();
    }

    private void bindFollowEvents() {
        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(MyFollowEvent.class, new Consumer<MyFollowEvent>() {
                @Override
                public void accept(MyFollowEvent event) throws Exception {
                    // LiveData.setValue must be called on the main thread, so this handler depends
                    // on the bus delivering MyFollowEvent there.
                    followLiveData.setValue(event);
                }
            }, true);
        }
    }

    /**
     * Loads followed lives for the logged-in user, whose uid is converted by
     * NumberUtils.parseLongOrZero. Nothing happens without component 101.
     */
    public void refreshFollows() {
        // Each condition guards the call after it, so the request is dropped without error when
        // either component is missing or no user info is available.
        if (liveRoomService != null && profileService != null && profileService.getLoginUserInfo() != null) {
            liveRoomService.loadFollowedLives(NumberUtils.parseLongOrZero(profileService.getLoginUserInfo().uid));
        }
    }

    public void setFollow(long leaderUid, boolean isFollow, ErrorAwareCallback<Follow> callback) {
        if (liveRoomService != null) {
            // Without the repository the callback is never invoked, so callers get neither
            // onSuccess nor onError.
            liveRoomService.setFollow(leaderUid, isFollow, callback);
        }
    }

    public MutableLiveData<MyFollowEvent> getFollowLiveData() {
        return followLiveData;
    }

    @Override
    public void onCleared() {
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }
}
