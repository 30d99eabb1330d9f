/*
 * View model for the main call screen. It gets a star provider from the component manager and
 * subscribes to four event types on the inherited bus: call, channel join, rank and profile. Each
 * subscription posts its event into a matching LiveData for the screen to observe. hangUp resets
 * the provider, and release must be called to drop the subscriptions.
 */
package com.yy.a.velrilor.call.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.yy.a.velrilor.basesdk.rank.event.RankEvent;
import com.yy.app.velrilor.basesdk.call.model.CallEvent;
import com.yy.a.velrilor.basesdk.call.star.StarProvider;
import com.yy.a.velrilor.basesdk.user.event.ChannelJoinEvent;
import com.yy.a.velrilor.basesdk.user.event.ProfileEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AstrolabeMainViewModel extends AstrolabeBaseActivityViewModel {

    private MutableLiveData<CallEvent> callEvents;
    private MutableLiveData<ChannelJoinEvent> statusEvents;
    private MutableLiveData<RankEvent> rankEvents;
    private MutableLiveData<ProfileEvent> profileEvents;

    private StarProvider liveService;
    /**
     * Four slots, matching the four subscriptions made in initBindings. All stay null when there
     * is no event bus, and release passes the whole array to unsubscribe.
     */
    private Disposable[] subscriptions = new Disposable[4];

    public AstrolabeMainViewModel(Application application) {
        super(application);
        // The holders are created before initBindings so that an early event never posts into a
        // null field.
        callEvents = new MutableLiveData<>();
        statusEvents = new MutableLiveData<>();
        rankEvents = new MutableLiveData<>();
        profileEvents = new MutableLiveData<>();
        initBindings();
    }

    public MutableLiveData<CallEvent> getCallEvents() {
        return callEvents;
    }

    public MutableLiveData<ChannelJoinEvent> getStatusEvents() {
        return statusEvents;
    }

    public MutableLiveData<RankEvent> getRankEvents() {
        return rankEvents;
    }

    public MutableLiveData<ProfileEvent> getProfileEvents() {
        return profileEvents;
    }

    private void initBindings() {
        liveService = ComMgrImpl.getInstance().getComponentById(106, StarProvider.class);

        if (eventBus != null) {
            // This first consumer is raw and casts Object to CallEvent; the other three are typed
            // and need no cast. All of them post from any thread into main-thread LiveData.
            subscriptions[0] = eventBus.subscribe(CallEvent.class, new Consumer() {

                @Override
                public void accept(Object t) throws Exception {
                    handleEvent((CallEvent) t);
                }

                public void handleEvent(CallEvent event) throws Exception {
                    callEvents.postValue(event);
                }
            });
            // Channel join events feed statusEvents, the screen's status stream.
            subscriptions[1] = eventBus.subscribe(ChannelJoinEvent.class, new Consumer<ChannelJoinEvent>() {
                @Override
                public void accept(ChannelJoinEvent t) throws Exception {
                    handleEvent(t);
                }

                public void handleEvent(ChannelJoinEvent event) throws Exception {
                    statusEvents.postValue(event);
                }
            });

            subscriptions[2] = eventBus.subscribe(RankEvent.class, new Consumer<RankEvent>() {
                @Override
                public void accept(RankEvent t) throws Exception {
                    handleEvent(t);
                }

                public void handleEvent(RankEvent t) throws Exception {
                    rankEvents.postValue(t);
                }
            });

            subscriptions[3] = eventBus.subscribe(ProfileEvent.class, new Consumer<ProfileEvent>() {
                @Override
                public void accept(ProfileEvent t) throws Exception {
                    handleEvent(t);
                }

                public void handleEvent(ProfileEvent t) throws Exception {
                    profileEvents.postValue(t);
                }
            });
        }
    }

    /**
     * Hanging up here means resetting the star provider, and it does nothing when the provider
     * lookup failed.
     */
    public void hangUp() {
        if (liveService != null) {
            liveService.reset();
        }
    }

    @Override
    public void release() {
        // The parent release runs before the four subscriptions are disposed.
        super.release();
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

}
