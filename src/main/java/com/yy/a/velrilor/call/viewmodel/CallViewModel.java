package com.yy.a.velrilor.call.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.p;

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
     * One slot per subscription made in initBindings. The slots stay null when eventBus is
     * missing, and a new subscription needs a larger array.
     */
    private Disposable[] disposables = new Disposable[3];

    private p<StarParam> callStateLive = new p<>();
    private p<UserInfoMapEvent> callInfoLive = new p<>();
    private p<ResponseBytesEvent> userLive = new p<>();

    public CallViewModel(@NonNull Application application) {
        super(application);
        initBindings();
    }

    public p<StarParam> getCallStateLive() {
        return callStateLive;
    }

    public p<UserInfoMapEvent> getCallInfoLive() {
        return callInfoLive;
    }

    public p<ResponseBytesEvent> getUserLive() {
        return userLive;
    }

    /**
     * Each subscription passes its event unchanged to the matching holder, so observers see
     * exactly what the bus published.
     */
    private void initBindings() {
        callControl = ComMgrImpl.getInstance().getComponentById(106, StarProvider.class);
        personalService = ComMgrImpl.getInstance().getComponentById(6, PersonalCallback.class);

        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(StarParam.class, new Consumer<StarParam>() {
                @Override
                public void accept(StarParam event) throws Exception {
                    callStateLive.a(event);
                }
            });

            disposables[1] = eventBus.subscribe(UserInfoMapEvent.class, new Consumer<UserInfoMapEvent>() {
                @Override
                public void accept(UserInfoMapEvent event) throws Exception {
                    callInfoLive.a(event);
                }
            });

            disposables[2] = eventBus.subscribe(ResponseBytesEvent.class, new Consumer<ResponseBytesEvent>() {
                @Override
                public void accept(ResponseBytesEvent event) throws Exception {
                    userLive.a(event);
                }
            });
        }

    }

    /**
     * Does nothing when the call component is unavailable, and the same holds for startCall.
     */
    public void hangUp(){
        if(callControl != null){
            callControl.reset();
        }
    }

    public void startCall(String topSid, String subSid, String fansSid, int role) {
        if (callControl != null) {
            callControl.update(topSid, subSid, fansSid, role);
        }
    }

    /**
     * All three entries are always sent together. Null arguments are stored as null values, which
     * HashMap accepts.
     */
    public void updateUserInfo(String nick, String face, String sex) {
        if (personalService != null){
            Map<Integer, String> fieldValues = new HashMap<>();
            fieldValues.put(2, nick);
            fieldValues.put(3, face);
            fieldValues.put(5, sex);
            personalService.updateFields(fieldValues);
        }
    }

    @Override
    public void c() {
        super.c();
        // Only unsubscribes when the bus existed, since otherwise no subscription was made.
        if(eventBus != null){
            eventBus.unsubscribe(disposables);
        }
    }

    @Nullable
    public UserInfo getUserInfo() {
        // Null when the login component is missing.
        return callService != null ? callService.findUserInfo(callService.getExpireTime()) : null;
    }

    public void removeUser() {
        if (callService != null){
            callService.setUid(callService.getExpireTime());
        }
    }
}
