/*
 * Feeds the PK-invite screen from event-bus traffic in the same shape as the personal page, but on
 * flag and type 0. The constructor looks up the event bus and the personal component and, only
 * when the bus exists, subscribes to three events. A non-empty ChannelListEvent goes to the
 * channel service with flag 0. An empty one publishes an empty type-0 PkEvent, the same type the
 * PkEvent filter lets through to pkLiveData. UserIdEvent updates uidLiveData, and onCleared
 * disposes all three subscriptions.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.event.ChannelListEvent;
import com.yy.a.velrilor.basesdk.login.event.UserIdEvent;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.Collections;

public class PkInviteViewModel extends BaseViewModel2 {
    private PersonalCallback userService;
    private EventBus eventBus;
    private ChannelService channelService;
    private MutableLiveData<PkEvent> pkLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> uidLiveData = new MutableLiveData<>();
    /**
     * Slots are filled in the order channel list, PkEvent, uid. They stay null when no event bus
     * was found.
     */
    private Disposable[] disposables = new Disposable[3];

    public PkInviteViewModel(@NonNull Application application) {
        super(application);
        bindEvents();
    }

    private void bindEvents() {
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        userService = ComMgrImpl.getInstance().getComponentById(6, PersonalCallback.class);
        // Without an event bus nothing is subscribed, so both LiveData keep their initial empty
        // state for the life of the view model.
        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(ChannelListEvent.class, new Consumer<ChannelListEvent>() {
                @Override
                public void accept(ChannelListEvent event) throws Exception {
                    // The channel service is looked up per event, so a ChannelListEvent arriving
                    // while it is unavailable is simply dropped.
                    channelService = ComMgrImpl.getInstance()
                            .getComponentById(2, ChannelService.class);
                    if (channelService != null) {
                        if (!CollectionUtils.isEmpty((Collection) event.channels)) {
                            channelService.setMicList(event.channels, 0);
                        } else {
                            // With an empty list the channel service is bypassed, and observers
                            // receive an empty PkEvent of type 0 directly.
                            pkLiveData.setValue(new PkEvent(Collections.emptyList(), 0));
                        }
                    }
                }
            }, true);


            disposables[1] = eventBus.subscribe(PkEvent.class, new Consumer<PkEvent>() {
                @Override
                public void accept(PkEvent event) throws Exception {
                    // Only type 0 reaches pkLiveData here; PkEvents of other types are ignored.
                    if (event.type == 0) {
                        pkLiveData.setValue(event);
                    }
                }
            }, true);


            disposables[2] = eventBus.subscribe(UserIdEvent.class, new Consumer<UserIdEvent>() {
                @Override
                public void accept(UserIdEvent event) throws Exception {
                    uidLiveData.setValue(event.uid);
                }
            }, true);
        }
    }


    public void cancelInvite() {
        if (userService != null) {
            // Forwards to onLogout of the personal component. It does nothing when that component
            // was not found.
            userService.onLogout();
        }
    }

    public void loadUser(long uid) {
        if (userService != null) {
            // Passes uid unchanged to onUserLoaded. A missing component makes this a no-op.
            userService.onUserLoaded(uid);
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
