/*
 * Feeds the personal page from event-bus traffic. The constructor looks up the personal and
 * event-bus components and subscribes to three event types, each mapped onto a LiveData. A
 * non-empty channel-list update goes to the channel service with flag 1; an empty one becomes an
 * empty PkEvent of type 1. That empty event and any type-1 PkEvent from the bus both land in
 * pkLiveData. Login uid events feed uidLiveData, and onCleared disposes all three subscriptions.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.event.ChannelListUpdateEvent;
import com.yy.a.velrilor.basesdk.login.event.LoginUidEvent;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.Collections;

public class MineViewModel extends BaseViewModel2 {
    private PersonalCallback personalService;
    private ChannelService channelService;
    private EventBus eventBus;
    /**
     * One slot per subscription made in bindEvents, in the order channel list, PkEvent, uid.
     * onCleared releases the array in one call.
     */
    private Disposable[] disposables = new Disposable[3];
    private MutableLiveData<PkEvent> pkLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> uidLiveData = new MutableLiveData<>();

    public MineViewModel(@NonNull Application application) {
        super(application);
        bindEvents();
    }

    private void bindEvents() {
        personalService = ComMgrImpl.getInstance().getComponentById(6, PersonalCallback.class);
        eventBus = ComMgrImpl.getInstance().getComponentById
                (3, EventBus.class);
        // subscribe is called on eventBus directly, so the component registered under id 3 must be
        // present when this view model is built.
        disposables[0] = eventBus.subscribe(ChannelListUpdateEvent.class, new Consumer<ChannelListUpdateEvent>() {
            @Override
            public void accept(ChannelListUpdateEvent event) throws Exception {
                // The channel service is looked up again on every event instead of once at
                // construction. An update is ignored whenever that lookup returns null.
                channelService = ComMgrImpl.getInstance().getComponentById
                        (2, ChannelService.class);
                if (channelService != null) {
                    // An empty channel list skips the channel service and publishes a PkEvent with
                    // an empty list and type 1. That matches the filter below, so observers get
                    // the same kind of value either way.
                    if (!CollectionUtils.isEmpty((Collection) event.channels)) {
                        channelService.setMicList(event.channels, 1);
                    } else {
                        pkLiveData.setValue(new PkEvent(Collections.emptyList(), 1));
                    }
                }
            }
        }, true);

        disposables[1] = eventBus.subscribe(PkEvent.class, new Consumer<PkEvent>() {
            @Override
            public void accept(PkEvent event) throws Exception {
                // Only type 1 passes here. PkInviteViewModel takes type 0 and RecentViewModel type
                // 3 from the same event class, so each screen sees its own share.
                if (event.type == 1) {
                    pkLiveData.setValue(event);
                }
            }
        }, true);
        disposables[2] = eventBus.subscribe(LoginUidEvent.class, new Consumer<LoginUidEvent>() {
            @Override
            public void accept(LoginUidEvent event) throws Exception {
                uidLiveData.setValue(event.uid);
            }
        }, true);
    }

    /**
     * Forwards to onRefresh of the personal component. It does nothing when that component was not
     * found.
     */
    public void cancelPersonal() {
        if (personalService != null) {
            personalService.onRefresh();
        }
    }

    public void loadPersonal(long uid) {
        if (personalService != null) {
            // Passes uid with false as the second argument to the personal component's setFollow.
            // A missing component makes this a no-op.
            personalService.setFollow(uid, false);
        }
    }

    public MutableLiveData<PkEvent> getPkLiveData() {
        return pkLiveData;
    }

    public MutableLiveData<Long> getUidLiveData() {
        return uidLiveData;
    }

    @Override
    public void onCleared() {
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }
}
