/*
 * Drives a PK screen. The constructor looks up the pk, event-bus, login and id-103 components and
 * subscribes to four event kinds. AnchorListEvent stores both team rosters and fills member names
 * from profileService.findUserInfo. A later UserInfoMapEvent fills the same stored rosters from
 * the map it carries. Both paths republish through teamLiveData. PkResultEvent2 and LiveEvent go
 * straight to matchLiveData and giftLiveData. stopPk, inviteMember and sendGift forward to their
 * components, and onCleared disposes the four subscriptions.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.app.velrilor.basesdk.mimi.MimiManager;
import com.yy.a.velrilor.basesdk.mimi.event.LiveEvent;
import com.yy.a.velrilor.basesdk.pk.PkEventListener;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent2;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.velrilor.utils.UserIdResolver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class PkViewModel extends BaseViewModel2 {
    private PkEventListener pkService;
    private LoginApi profileService;
    private EventBus eventBus;
    private MimiManager mimiService;
    /**
     * Package-private, so classes in this package can reach it directly as well as through
     * getTeamLiveData.
     */
    MutableLiveData<AnchorListEvent> teamLiveData = new MutableLiveData<>();
    private MutableLiveData<PkResultEvent2> matchLiveData = new MutableLiveData<>();
    private MutableLiveData<LiveEvent> giftLiveData = new MutableLiveData<>();
    /**
     * Shared state, written only by the AnchorListEvent handler and read by both fillUserInfo
     * variants. Until the first roster arrives both are null, so an early UserInfoMapEvent
     * publishes an AnchorListEvent holding two null lists.
     */
    private List<AnchorId> teamOneMembers, teamTwoMembers;
    /**
     * Slots hold the subscriptions in the order roster, user-info map, match result, gift.
     */
    private Disposable[] disposables = new Disposable[4];

    public PkViewModel(@NonNull Application application) {
        super(application);
        bindServices();
    }

    public MutableLiveData<AnchorListEvent> getTeamLiveData() {
        return teamLiveData;
    }

    public MutableLiveData<LiveEvent> getGiftLiveData() {
        return giftLiveData;
    }

    public MutableLiveData<PkResultEvent2> getMatchLiveData() {
        return matchLiveData;
    }

    private void bindServices() {
        pkService = ComMgrImpl.getInstance().getComponentById(100, PkEventListener.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        profileService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        mimiService = ComMgrImpl.getInstance().getComponentById(103, MimiManager.class);
        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(AnchorListEvent.class, new Consumer<AnchorListEvent>() {
                @Override
                public void accept(AnchorListEvent event) throws Exception {
                    // Both rosters are replaced before enrichment, so fillUserInfo always works on
                    // the latest pair.
                    teamOneMembers = event.getTeamOneMembers();
                    teamTwoMembers = event.getTeamTwoMembers();
                    fillUserInfo();
                }
            }, true);
            disposables[1] = eventBus.subscribe(UserInfoMapEvent.class, new Consumer<UserInfoMapEvent>() {
                @Override
                public void accept(UserInfoMapEvent event) throws Exception {
                    // Enriches the rosters already stored from the last AnchorListEvent, not any
                    // roster in this event.
                    fillUserInfo(event.userInfos);
                }
            }, true);
            disposables[2] = eventBus.subscribe(PkResultEvent2.class, new Consumer<PkResultEvent2>() {
                @Override
                public void accept(PkResultEvent2 event) throws Exception {
                    matchLiveData.setValue(event);
                }
            }, true);
            disposables[3] = eventBus.subscribe(LiveEvent.class, new Consumer<LiveEvent>() {
                @Override
                public void accept(LiveEvent event) throws Exception {
                    giftLiveData.setValue(event);
                }
            }, true);
        }
    }


    public void stopPk() {
        if (pkService != null) {
            // Forwards to onPkStart of the component registered under id 100. Nothing happens when
            // it was not found.
            pkService.onPkStart();
        }
    }

    public void inviteMember(long uid, int type) {
        if (pkService != null) {
            // Passes uid and type unchanged to onPkScore of the id-100 component.
            pkService.onPkScore(uid, type);
        }
    }

    /**
     * For each member whose uid resolves to a UserInfo, this copies nickName, a display id from
     * UserIdResolver, and yyno onto the AnchorId in place. Unmatched members keep their old
     * values. For example, team one holds uids 1 and 2 and only uid 1 resolves: the first member
     * gets the three fields and the second is unchanged. Without profileService every lookup is
     * null, so the rosters are published unenriched.
     */
    private void fillUserInfo() {
        if (teamOneMembers != null) {
            for (AnchorId anchorId : teamOneMembers) {
                UserInfo userInfo = profileService != null ? profileService.findUserInfo(anchorId.uid) : null;
                if (userInfo != null) {
                    anchorId.nickName = userInfo.nickName;
                    anchorId.displayId = UserIdResolver.resolveDisplayId(userInfo);
                    anchorId.yyno = userInfo.yyno;
                }
            }
        }

        if (teamTwoMembers != null) {
            for (AnchorId anchorId : teamTwoMembers) {
                UserInfo userInfo = profileService != null ? profileService.findUserInfo(anchorId.uid) : null;
                if (userInfo != null) {
                    anchorId.nickName = userInfo.nickName;
                    anchorId.displayId = UserIdResolver.resolveDisplayId(userInfo);
                    anchorId.yyno = userInfo.yyno;
                }
            }
        }
        // A new event is built with null as its first argument instead of reusing the received
        // one. Observers therefore get both lists even when nothing changed.
        teamLiveData.setValue(new AnchorListEvent(null, teamOneMembers, teamTwoMembers));
    }

    /**
     * Uses the same copy rules as the no-argument variant, but user data comes from userInfoMap
     * keyed by uid. The map must be non-null whenever either roster is non-null, because get is
     * called on it.
     */
    private void fillUserInfo(Map<Long, UserInfo> userInfoMap) {
        if (teamOneMembers != null) {
            for (AnchorId anchorId : teamOneMembers) {
                UserInfo userInfo = userInfoMap.get(anchorId.uid);
                if (userInfo != null) {
                    anchorId.nickName = userInfo.nickName;
                    anchorId.displayId = UserIdResolver.resolveDisplayId(userInfo);
                    anchorId.yyno = userInfo.yyno;
                }
            }
        }

        if (teamTwoMembers != null) {
            for (AnchorId anchorId : teamTwoMembers) {
                UserInfo userInfo = userInfoMap.get(anchorId.uid);
                if (userInfo != null) {
                    anchorId.nickName = userInfo.nickName;
                    anchorId.displayId = UserIdResolver.resolveDisplayId(userInfo);
                    anchorId.yyno = userInfo.yyno;
                }
            }
        }
        // Publishes after every map event, even when no member matched, so observers see the
        // rosters again unchanged.
        teamLiveData.setValue(new AnchorListEvent(null, teamOneMembers, teamTwoMembers));
    }

    @Override
    public void onCleared() {
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }

    /**
     * The first argument comes from profileService.getUid(); nothing is sent without
     * component 103 or component 2.
     */
    public void sendGift(long uid, int giftId) {
        if (mimiService != null && profileService != null) {
            mimiService.updateStatus(profileService.getUid(), uid, giftId);
        }
    }
}
