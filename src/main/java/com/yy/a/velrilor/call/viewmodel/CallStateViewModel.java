/*
 * Bridges event bus events into four LiveData streams for the UI: call state, login result, user
 * status code and user info map, each re-posted as it arrives. Subscriptions are made in the
 * constructor, after the base class has fetched the event bus, and released in onCleared. A call
 * control component is also fetched and is used only to reset the call on hang-up.
 */
package com.yy.a.velrilor.call.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.yy.app.velrilor.basesdk.call.model.StarParam;
import com.yy.a.velrilor.basesdk.call.star.StarProvider;
import com.yy.app.velrilor.basesdk.data.params.CodeParam;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CallStateViewModel extends BaseCallViewModel {

    private StarProvider callControl;
    /**
     * Holds one slot for each subscription made in bindObservers. The slots stay null if the event
     * bus was absent, and the whole array is handed to unsubscribe.
     */
    private Disposable[] disposables = new Disposable[4];

    private MutableLiveData<StarParam> callStateLive = new MutableLiveData<>();
    private MutableLiveData<LoginResultEvent> signalLive = new MutableLiveData<>();
    private MutableLiveData<CodeParam> userStatusLive = new MutableLiveData<>();
    private MutableLiveData<UserInfoMapEvent> roomLive = new MutableLiveData<>();

    public CallStateViewModel(@NonNull Application application) {
        super(application);
        // Runs after super, so eventBus has already been set by the base constructor.
        bindObservers();
    }

    public MutableLiveData<StarParam> getCallStateLive() {
        return callStateLive;
    }

    public MutableLiveData<LoginResultEvent> getSignalLive() {
        return signalLive;
    }

    public MutableLiveData<CodeParam> getUserStatusLive() {
        return userStatusLive;
    }

    public MutableLiveData<UserInfoMapEvent> getRoomLive() {
        return roomLive;
    }

    private void bindObservers() {
        callControl = ComMgrImpl.getInstance().getComponentById(106, StarProvider.class);

        // Without an event bus no subscription is made, and none of the LiveData objects ever
        // receive a value.
        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(StarParam.class, new Consumer<StarParam>() {
                @Override
                public void accept(StarParam event) throws Exception {
                    // postValue works from whatever thread the bus calls back on. Values posted in
                    // quick succession may be coalesced, so observers see only the latest one.
                    callStateLive.postValue(event);
                }
            });

            disposables[1] = eventBus.subscribe(LoginResultEvent.class, new Consumer<LoginResultEvent>() {
                @Override
                public void accept(LoginResultEvent event) throws Exception {
                    signalLive.postValue(event);
                }
            });

            disposables[2] = eventBus.subscribe(CodeParam.class, new Consumer<CodeParam>() {
                @Override
                public void accept(CodeParam event) throws Exception {
                    userStatusLive.postValue(event);
                }
            });

            disposables[3] = eventBus.subscribe(UserInfoMapEvent.class, new Consumer<UserInfoMapEvent>() {
                @Override
                public void accept(UserInfoMapEvent event) throws Exception {
                    roomLive.postValue(event);
                }
            });
        }
    }

    /**
     * Does nothing when the call control component was not found.
     */
    public void hangUp() {
        if (callControl != null) {
            callControl.reset();
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if(eventBus != null){
            // Releases all four subscriptions, so the bus stops delivering events into this view
            // model's LiveData once it is cleared.
            eventBus.unsubscribe(disposables);
        }
    }
}
