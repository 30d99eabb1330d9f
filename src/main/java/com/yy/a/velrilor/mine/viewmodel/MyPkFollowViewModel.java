/*
 * Holds the PK follow lists for a fragment and fills each entry with user details before handing
 * it to the UI. A PkFollowListEvent from the event bus replaces the host and guest lists. Each
 * PkFollowUser then gets a nickname, avatar and signature from the user service, and the lists are
 * republished through followResult. A later UserInfoEvent fills the same stored entries again from
 * its map and republishes them. Follow results from the bus pass straight to followChange.
 * clearFollows and follow forward to the PK service, and release drops the bus subscriptions.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.user.event.UserInfoEvent;
import com.yy.a.velrilor.personal.PersonalService;
import com.yy.a.velrilor.basesdk.pk.event.UserConcernResEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkFollowListEvent;
import com.yy.a.velrilor.basesdk.pk.bean.PkFollowUser;
import com.yy.a.velrilor.basesdk.pk.PkGiftBagService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * pk关注页面
 */
public class MyPkFollowViewModel extends FragmentViewModel {
    //原始数据
    private List<PkFollowUser> hostList;
    /**
     * Together with hostList above, holds the lists from the latest PkFollowListEvent so that a
     * later UserInfoEvent can fill the same entries; both stay null until the first list arrives.
     */
    private List<PkFollowUser> guestList;
    private UserService userInfoService;
    private PkGiftBagService pkService;
    private PersonalService personalService;
    /**
     * Package-private, unlike followChange. It receives a new PkFollowListEvent after every fill
     * pass, whether the lookup came from the service or from a map.
     */
    MutableLiveData<PkFollowListEvent> followResult;
    private MutableLiveData<UserConcernResEvent> followChange;

    private EventBus eventBus;
    /**
     * One slot for each subscription made in subscribeEvents, in the order list, user info, follow
     * change; release passes the whole array to unsubscribe.
     */
    private Disposable[] subscriptions=new Disposable[3];

    public MyPkFollowViewModel(@NonNull Application application) {
        super(application);
        // Both holders are created before subscribeEvents, because the bus handlers write into
        // them.
        followResult=new MutableLiveData<>();
        followChange=new MutableLiveData<>();
        subscribeEvents();
    }

    public MutableLiveData<PkFollowListEvent> getFollowResult(){
        return followResult;
    }

    public MutableLiveData<UserConcernResEvent> getFollowChange(){
        return followChange;
    }

    private void subscribeEvents(){
        // Each service is looked up by a numeric component id and may come back null; clearFollows
        // and follow check pkService before using it.
        pkService = ComMgrImpl.getInstance().getComponentById(100, PkGiftBagService.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        userInfoService=ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        personalService = ComMgrImpl.getInstance().getComponentById(6, PersonalService.class);

        // Without a bus, no subscription is made, so followResult and followChange never receive a
        // value.
        if(eventBus!=null){
            subscriptions[0] = eventBus.subscribe(PkFollowListEvent.class, new Consumer<PkFollowListEvent>() {
                @Override
                public void accept(PkFollowListEvent r) throws Exception {
                    // Replaces both lists outright, dropping details filled into the previous
                    // lists, then fills the new entries at once.
                    hostList = r.getHostList();
                    guestList = r.getGuestList();

                    fillUserInfo();
                }
            }, true);

            subscriptions[1] = eventBus.subscribe(UserInfoEvent.class, new Consumer<UserInfoEvent>() {
                @Override
                public void accept(UserInfoEvent userInfo) throws Exception {
                    // Only users present in the map are updated; the rest keep whatever details
                    // they already had.
                    fillUserInfo(userInfo.userInfoMap);
                }
            }, true);

            subscriptions[2] = eventBus.subscribe(UserConcernResEvent.class, new Consumer<UserConcernResEvent>() {
                @Override
                public void accept(UserConcernResEvent r) throws Exception {
                    followChange.setValue(r);
                }
            }, true);
        }
    }

    public void clearFollows(){
        if(pkService!=null){
            pkService.clearFollows();
        }
    }

    /**
     * 关注/取消关注
     * */
    public void follow(long uid,int state){
        if(pkService!=null){
            pkService.follow(uid,state);
        }
    }

    /**
     * Asks the user service for each uid one at a time. A user it returns null for keeps empty or
     * earlier fields. The result is still published, even when both lists are null.
     */
    private void fillUserInfo(){
        if(hostList!=null){
            for(PkFollowUser user:hostList){
                UserInfo userInfo=userInfoService.getUserInfo(user.uid);
                if(userInfo!=null) {
                    user.nickName = userInfo.nickName;
                    user.avatar = userInfo.getAvatarLogo();
                    user.signature = userInfo.sign;
                }
            }
        }

        if(guestList!=null){
            for(PkFollowUser user:guestList){
                UserInfo userInfo=userInfoService.getUserInfo(user.uid);
                if(userInfo!=null) {
                    user.nickName = userInfo.nickName;
                    user.avatar = userInfo.getAvatarLogo();
                    user.signature = userInfo.sign;
                }
            }
        }

        // Wraps the same list objects, already changed in place, in a new event whose first
        // argument is null, so observers see the filled entries.
        followResult.setValue(new PkFollowListEvent(null,hostList,guestList));
    }

    /**
     * Can run before any list has arrived. With both lists null, it still posts an event that
     * carries two null lists.
     */
    private void fillUserInfo(Map<Long,UserInfo> userInfoMap){
        if(hostList!=null){
            for(PkFollowUser user:hostList){
                UserInfo userInfo=userInfoMap.get(user.uid);
                if(userInfo!=null) {
                    user.nickName = userInfo.nickName;
                    user.avatar = userInfo.getAvatarLogo();
                    user.signature = userInfo.sign;
                }
            }
        }

        if(guestList!=null){
            for(PkFollowUser user:guestList){
                UserInfo userInfo=userInfoMap.get(user.uid);
                if(userInfo!=null) {
                    user.nickName = userInfo.nickName;
                    user.avatar = userInfo.getAvatarLogo();
                    user.signature = userInfo.sign;
                }
            }
        }

        followResult.setValue(new PkFollowListEvent(null,hostList,guestList));
    }

    @Override
    public void release() {
        if(eventBus!=null){
            eventBus.unsubscribe(subscriptions);
        }
    }

}
