package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.q;
import android.support.annotation.ad;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.a.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.user.event.UserInfoEvent;
import com.yy.a.velrilor.basesdk.personal.PersonalService;
import com.yy.a.velrilor.basesdk.pk.event.UserConcernResEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkFollowListEvent;
import com.yy.a.velrilor.basesdk.pk.bean.PkFollowUser;
import com.yy.a.velrilor.basesdk.pk.PkGiftBagService;
import com.yy.a.velrilor.commgr.ComponentManager;
import com.yy.a.velrilor.utils.UserInfoUtils;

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
    private List<PkFollowUser> guestList;
    private UserService userInfoService;
    private PkGiftBagService pkService;
    private PersonalService personalService;
    q<PkFollowListEvent> followResult;
    private q<UserConcernResEvent> followChange;

    private EventBus eventBus;
    /**
     * One slot per subscription made in subscribeEvents; release hands the whole array to the
     * event bus at once.
     */
    private Disposable[] subscriptions=new Disposable[3];

    public MyPkFollowViewModel(@ad Application application) {
        super(application);
        followResult=new q<>();
        followChange=new q<>();
        subscribeEvents();
    }

    public q<PkFollowListEvent> getFollowResult(){
        return followResult;
    }

    public q<UserConcernResEvent> getFollowChange(){
        return followChange;
    }

    private void subscribeEvents(){
        pkService = ComponentManager.getInstance().getService(100, PkGiftBagService.class);
        eventBus = ComponentManager.getInstance().getService(3, EventBus.class);
        userInfoService=ComponentManager.getInstance().getService(2, UserService.class);
        personalService = ComponentManager.getInstance().getService(6, PersonalService.class);

        // If the event bus lookup returns null, nothing is subscribed, all three slots stay null
        // and release does nothing.
        if(eventBus!=null){
            subscriptions[0] = eventBus.subscribe(PkFollowListEvent.class, new Consumer<PkFollowListEvent>() {
                @Override
                public void accept(PkFollowListEvent r) throws Exception {
                    // Each list event replaces both lists outright. Either may be null, and the
                    // fill methods then skip that side.
                    hostList = r.getHostList();
                    guestList = r.getGuestList();

                    // Fills names from whatever the user service already holds, so rows can show
                    // right away. Later UserInfoEvents fill in the rest.
                    fillUserInfo();
                }
            }, true);

            subscriptions[1] = eventBus.subscribe(UserInfoEvent.class, new Consumer<UserInfoEvent>() {
                @Override
                public void accept(UserInfoEvent userInfo) throws Exception {
                    // A partial update: only users whose uid is a key in the map change. The rest
                    // keep the fields they had.
                    fillUserInfo(userInfo.userInfoMap);
                }
            }, true);

            subscriptions[2] = eventBus.subscribe(UserConcernResEvent.class, new Consumer<UserConcernResEvent>() {
                @Override
                public void accept(UserConcernResEvent r) throws Exception {
                    followChange.b(r);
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
        // Does nothing when the service lookup at construction returned null.
        if(pkService!=null){
            pkService.follow(uid,state);
        }
    }

    /**
     * Copies nickname, avatar and signature onto the list entries in place. Entries with no user
     * info keep their earlier values. It publishes even when both lists are null.
     */
    private void fillUserInfo(){
        if(hostList!=null){
            for(PkFollowUser user:hostList){
                UserInfo userInfo=userInfoService.getUserInfo(user.uid);
                if(userInfo!=null) {
                    user.nickName = userInfo.nickName;
                    user.avatar = UserInfoUtils.getAvatar(userInfo);
                    user.signature = userInfo.signature;
                }
            }
        }

        if(guestList!=null){
            for(PkFollowUser user:guestList){
                UserInfo userInfo=userInfoService.getUserInfo(user.uid);
                if(userInfo!=null) {
                    user.nickName = userInfo.nickName;
                    user.avatar = UserInfoUtils.getAvatar(userInfo);
                    user.signature = userInfo.signature;
                }
            }
        }

        // The event carries the same list objects that were just changed, not copies. Its first
        // argument is always null here.
        followResult.b(new PkFollowListEvent(null,hostList,guestList));
    }

    private void fillUserInfo(Map<Long,UserInfo> userInfoMap){
        if(hostList!=null){
            for(PkFollowUser user:hostList){
                UserInfo userInfo=userInfoMap.get(user.uid);
                if(userInfo!=null) {
                    user.nickName = userInfo.nickName;
                    user.avatar = UserInfoUtils.getAvatar(userInfo);
                    user.signature = userInfo.signature;
                }
            }
        }

        if(guestList!=null){
            for(PkFollowUser user:guestList){
                UserInfo userInfo=userInfoMap.get(user.uid);
                if(userInfo!=null) {
                    user.nickName = userInfo.nickName;
                    user.avatar = UserInfoUtils.getAvatar(userInfo);
                    user.signature = userInfo.signature;
                }
            }
        }

        // Publishes after every UserInfoEvent, even one that matched no user in either list.
        followResult.b(new PkFollowListEvent(null,hostList,guestList));
    }

    @Override
    public void release() {
        if(eventBus!=null){
            eventBus.unsubscribe(subscriptions);
        }
    }

}
