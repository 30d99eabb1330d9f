/*
 * Supplies the recent-channels list and a filtered PK event stream to a screen. The constructor
 * looks up the event bus, component 7 as the recent-channel repository and component 2 for the
 * current uid. It then subscribes to PkEvent and keeps only type 3. getRecentChannels returns the
 * repository's LiveData directly, and onCleared releases the single subscription.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentApi;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class RecentViewModel extends BaseViewModel {
    private ChannelRecentApi recentRepo;
    private EventBus eventBus;
    private MutableLiveData<PkEvent> pkLiveData = new MutableLiveData<>();
    private LoginApi userService;
    /**
     * A single slot holds the PkEvent subscription for onCleared.
     */
    private Disposable[] disposables = new Disposable[1];

    public RecentViewModel(@NonNull Application application) {
        super(application);
        bindEvents();
    }

    private void bindEvents() {
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        recentRepo = ComMgrImpl.getInstance().getComponentById(
                7, ChannelRecentApi.class);
        userService = ComMgrImpl.getInstance().getComponentById(
                2, LoginApi.class);
        // Without the bus no subscription is made, and pkLiveData never receives a value.
        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(PkEvent.class, new Consumer<PkEvent>() {
                @Override
                public void accept(PkEvent event) throws Exception {
                    // Only type 3 is kept; other types belong to other screens using the same
                    // event class.
                    if (event.type == 3) {
                        pkLiveData.setValue(event);
                    }
                }
            }, true);
        }
    }

    /**
     * Each call asks recentRepo again, keyed by userService.getUid(), and logs that value
     * under tag "Recent".
     */
    public LiveData<List<ChannelRecentEntity>> getRecentChannels() {
        // Both recentRepo and userService are dereferenced directly, so both must have been found
        // at construction before this is called.
        Log.d("Recent", "" + userService.getUid());
        return recentRepo.getRecentChannel(userService.getUid());
    }

    /**
     * Returned as a raw type; the values it carries are PkEvent instances of type 3.
     */
    public MutableLiveData getPkLiveData() {
        return pkLiveData;
    }

    @Override
    public void onCleared() {
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }
}
