/*
 * View model for the profile editing screen. At construction it gets a call service and a personal
 * service from the component manager and subscribes to three event types on the inherited event
 * bus. Each subscription forwards its event into its own LiveData, and the screen observes those.
 * Commands such as hang up or save are passed straight to the services and are skipped silently
 * when a service is missing. release must be called to unsubscribe all three.
 */
package com.yy.a.velrilor.call.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.yy.app.velrilor.basesdk.call.model.CallEvent;
import com.yy.a.velrilor.call.CallService;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.user.event.InviteEvent;
import com.yy.a.velrilor.basesdk.user.event.ProfileEvent;
import com.yy.a.velrilor.personal.PersonalService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class AstrolabeEditProfileViewModel extends AstrolabeBaseActivityViewModel {

    private MutableLiveData<CallEvent> callEvents;
    private MutableLiveData<ProfileEvent> profileEvents;
    private MutableLiveData<InviteEvent> inviteEvents;

    private CallService profileService;
    private PersonalService personalService;
    /**
     * One slot per subscription, filled by initBindings in a fixed order and handed to unsubscribe
     * as a whole array. If eventBus was null, every slot stays null.
     */
    private Disposable[] subscriptions = new Disposable[3];

    public AstrolabeEditProfileViewModel(Application application) {
        super(application);
        // The LiveData holders are created before initBindings, because an event delivered right
        // after subscribing would otherwise hit a null field.
        callEvents = new MutableLiveData<>();
        profileEvents = new MutableLiveData<>();
        inviteEvents = new MutableLiveData<>();
        initBindings();
    }

    public MutableLiveData<CallEvent> getCallEvents() {
        return callEvents;
    }

    public MutableLiveData<ProfileEvent> getProfileEvents() {
        return profileEvents;
    }

    public MutableLiveData<InviteEvent> getInviteEvents() {
        return inviteEvents;
    }

    private void initBindings() {
        profileService = ComMgrImpl.getInstance().getComponentById(106, CallService.class);
        personalService = ComMgrImpl.getInstance().getComponentById(6, PersonalService.class);

        if (eventBus != null) {
            // The raw Consumer receives Object, so accept casts to CallEvent. postValue hands the
            // value to the main thread from any thread, and several posts before that thread runs
            // collapse to the latest one.
            subscriptions[0] = eventBus.subscribe(CallEvent.class, new Consumer() {

                @Override
                public void accept(Object t) throws Exception {
                    handleEvent((CallEvent) t);
                }

                public void handleEvent(CallEvent event) throws Exception {
                    callEvents.postValue(event);
                }
            });

            // Same forwarding pattern for profile updates, into profileEvents.
            subscriptions[1] = eventBus.subscribe(ProfileEvent.class, new Consumer() {

                @Override
                public void accept(Object t) throws Exception {
                    handleEvent((ProfileEvent) t);
                }

                public void handleEvent(ProfileEvent event) throws Exception {
                    profileEvents.postValue(event);
                }
            });

            // Same forwarding pattern for invite events, into inviteEvents.
            subscriptions[2] = eventBus.subscribe(InviteEvent.class, new Consumer() {

                @Override
                public void accept(Object t) throws Exception {
                    handleEvent((InviteEvent) t);
                }

                public void handleEvent(InviteEvent event) throws Exception {
                    inviteEvents.postValue(event);
                }
            });
        }
    }

    public void hangUp() {
        if (profileService != null) {
            profileService.hangUp();
        }
    }


    /**
     * When profileService is null, the call does nothing and gives no error.
     */
    public void saveProfile(String nick, String identity, String resume,
                            int user_type) {
        if (profileService != null) {
            profileService.saveProfile(nick, identity, resume,user_type);
        }
    }

    public void saveUserInfo(String nick, String sex, String birth) {
        if (personalService != null) {
            // Nick, sex and birth go under integer keys, and all three are always sent, including
            // any that are null.
            Map<Integer,String> userInfo = new HashMap<>();
            userInfo.put(2,nick);
            userInfo.put(3,sex);
            userInfo.put(5,birth);
            personalService.updateUserInfo(userInfo);
        }
    }

    @Override
    public void release() {
        // The parent release runs first; the three subscriptions are then disposed only if an
        // event bus exists.
        super.release();
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    public UserInfo getUserInfo() {
        // Looks up the profile for the current uid, and returns null when there is no user
        // service.
        return userService != null ? userService.getUserInfo(userService.getUid()) : null;
    }

    /**
     * It only asks the user service to request info for the current uid; no follow state is
     * changed here.
     */
    public void toggleFollow() {
        if(userService != null){
            userService.requestUserInfo(userService.getUid());
        }
    }

}
