/*
 * Drives a call screen. It re-posts call state, user info map and response byte events from the
 * event bus into three LiveData streams, and forwards UI actions to the call control, personal and
 * login components. Components are fetched once in the constructor, and each action silently does
 * nothing when its component is missing. Subscriptions made in initBindings are released in
 * onCleared.
 */
package com.yy.a.velrilor.call.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.yy.app.velrilor.basesdk.call.model.StarParam;
import com.yy.a.velrilor.basesdk.call.star.StarProvider;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.login.event.ResponseBytesEvent;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class CallViewModel extends BaseCallViewModel {

    private StarProvider callControl;
    private PersonalCallback personalService;
    /**
     * Sized for exactly the three subscriptions in initBindings, so adding a subscription needs a
     * larger array.
     */
    private Disposable[] disposables = new Disposable[3];

    private MutableLiveData<StarParam> callStateLive = new MutableLiveData<>();
    private MutableLiveData<UserInfoMapEvent> callInfoLive = new MutableLiveData<>();
    private MutableLiveData<ResponseBytesEvent> userLive = new MutableLiveData<>();

    public CallViewModel(@NonNull Application application) {
        super(application);
        // Runs after super, so eventBus and callService are already set.
        initBindings();
    }

    public MutableLiveData<StarParam> getCallStateLive() {
        return callStateLive;
    }

    public MutableLiveData<UserInfoMapEvent> getCallInfoLive() {
        return callInfoLive;
    }

    public MutableLiveData<ResponseBytesEvent> getUserLive() {
        return userLive;
    }

    private void initBindings() {
        callControl = ComMgrImpl.getInstance().getComponentById(106, StarProvider.class);
        personalService = ComMgrImpl.getInstance().getComponentById(6, PersonalCallback.class);

        // Without an event bus the three LiveData streams never receive values, but the action
        // methods still work.
        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(StarParam.class, new Consumer<StarParam>() {
                @Override
                public void accept(StarParam event) throws Exception {
                    callStateLive.postValue(event);
                }
            });

            disposables[1] = eventBus.subscribe(UserInfoMapEvent.class, new Consumer<UserInfoMapEvent>() {
                @Override
                public void accept(UserInfoMapEvent event) throws Exception {
                    callInfoLive.postValue(event);
                }
            });

            disposables[2] = eventBus.subscribe(ResponseBytesEvent.class, new Consumer<ResponseBytesEvent>() {
                @Override
                public void accept(ResponseBytesEvent event) throws Exception {
                    userLive.postValue(event);
                }
            });
        }

    }

    public void hangUp(){
        if(callControl != null){
            callControl.reset();
        }
    }

    /**
     * Passes the three ids and the role through unchanged, with no validation here.
     */
    public void startCall(String topSid, String subSid, String fansSid, int role) {
        if (callControl != null) {
            callControl.update(topSid, subSid, fansSid, role);
        }
    }

    public void updateUserInfo(String nick, String face, String sex) {
        if (personalService != null){
            // Keys are numeric field codes: 2 carries the nickname, 3 the face and 5 the sex. Null
            // arguments go into the map as they are, since HashMap accepts null values.
            Map<Integer, String> fieldValues = new HashMap<>();
            fieldValues.put(2, nick);
            fieldValues.put(3, face);
            fieldValues.put(5, sex);
            personalService.updateFields(fieldValues);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if(eventBus != null){
            // Releases all three subscriptions when the view model is cleared.
            eventBus.unsubscribe(disposables);
        }
    }

    @Nullable
    public UserInfo getUserInfo() {
        // Looks up the info for the uid reported by the same login component. Returns null when
        // that component is missing or when findUserInfo itself returns null.
        return callService != null ? callService.findUserInfo(callService.getUid()) : null;
    }

    public void requestMyUserInfo() {
        if (callService != null){
            // Uses the same uid that getUid would return, and does nothing while the login
            // component is unavailable.
            callService.requestUserInfo(callService.getUid());
        }
    }
}
