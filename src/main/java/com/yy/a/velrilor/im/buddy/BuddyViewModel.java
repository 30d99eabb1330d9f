/*
 * Connects the buddy screen to the IM services. At construction it looks up service components by
 * id and turns seven event-bus event types into SingleLiveEvent streams that the fragment
 * observes. Request methods forward to the buddy, personal, session and chat services and return
 * at once, and results come back through the bus subscriptions or the VIP callback. Every service
 * reference is treated as possibly null and checked before use. Subscriptions are kept in a fixed
 * seven-slot array and released together in onCleared.
 */
package com.yy.a.velrilor.im.buddy;

import android.app.Application;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.DescriptionEvent;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.chat.ChatView;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;
import com.yy.a.velrilor.basesdk.im.group.message.GroupListResult;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.a.velrilor.basesdk.im.group.message.NicknameMapResult;
import com.yy.a.velrilor.basesdk.im.group.message.RoleMapResult;
import com.yy.a.velrilor.basesdk.im.group.message.UidCodeRequest;
import com.yy.a.velrilor.basesdk.im.group.message.UidResult;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BuddyViewModel extends BaseViewModel2 {
    private GroupDao imBuddyService;
    private GroupListener imEventService;
    private ChatSessionManager sessionService;
    private ChatView chatService;
    private PersonalCallback personalService;
    private EventBus serviceCenter;
    private LoginApi accountService;
    /**
     * One slot for each bus subscription made in initServices. The size must match the seven
     * subscribe calls, or an index goes out of bounds.
     */
    private Disposable[] subscriptions = new Disposable[7];

    private SingleLiveEvent<List<GroupMemberList>> buddyLive = new SingleLiveEvent<>();
    private SingleLiveEvent<List<GroupMemberInfo>> buddyInfoLive = new SingleLiveEvent<>();
    private SingleLiveEvent<Map<Long, Byte>> onlineStatusLive = new SingleLiveEvent<>();
    private SingleLiveEvent<UserVipInfo> vipInfoLive = new SingleLiveEvent<>();
    private SingleLiveEvent<Void> refreshLive = new SingleLiveEvent<>();
    private SingleLiveEvent<Map<Long, String>> remarkLive = new SingleLiveEvent<>();
    private SingleLiveEvent<DescriptionEvent> chatEventLive = new SingleLiveEvent<>();
    private SingleLiveEvent<Long> uidLive = new SingleLiveEvent<>();
    private SingleLiveEvent<UidCodeRequest> messageLive = new SingleLiveEvent<>();

    /**
     * Shared by every requestVipInfo call. Each success posts one user's VIP info to vipInfoLive,
     * and errors are dropped without posting anything.
     */
    private ErrorAwareCallback<UserVipInfo> vipCallback = new ErrorAwareCallback<UserVipInfo>() {
        @Override
        public void onSuccess(UserVipInfo result) {
            vipInfoLive.setValue(result);
        }

        @Override
        public void onError(int code, String message) {
        }
    };

    public BuddyViewModel(Application application) {
        super(application);
        initServices();
    }

    public SingleLiveEvent<List<GroupMemberList>> getBuddyLive() {
        return buddyLive;
    }

    public SingleLiveEvent<List<GroupMemberInfo>> getBuddyInfoLive() {
        return buddyInfoLive;
    }

    public SingleLiveEvent<Map<Long, Byte>> getOnlineStatusLive() {
        return onlineStatusLive;
    }

    public SingleLiveEvent<UserVipInfo> getVipInfoLive() {
        return vipInfoLive;
    }

    public SingleLiveEvent<Map<Long, String>> getRemarkLive() {
        return remarkLive;
    }

    public SingleLiveEvent<DescriptionEvent> getChatEventLive() {
        return chatEventLive;
    }

    public SingleLiveEvent<Long> getUidLive() {
        return uidLive;
    }

    private void initServices() {
        imBuddyService = ComMgrImpl.getInstance().getComponentById(102, GroupDao.class);
        imEventService = ComMgrImpl.getInstance().getComponentById(102, GroupListener.class);
        sessionService = ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class);
        chatService = ComMgrImpl.getInstance().getComponentById(102, ChatView.class);
        serviceCenter = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        personalService = ComMgrImpl.getInstance().getComponentById(6, PersonalCallback.class);
        accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);

        // Without the event bus no subscriptions are made, so none of the streams below is fed
        // from the bus.
        if (serviceCenter == null) return;

        // Each subscription below copies one field of its event type into the matching stream; for
        // example, a GroupListResult's groups go into buddyLive, which drives the fragment's
        // onBuddyListChanged.
        subscriptions[0] = serviceCenter.subscribe(MemberListResult.class, new Consumer<MemberListResult>() {
                                                       @Override
                                                       public void accept(MemberListResult result) throws Exception {
                                                           buddyInfoLive.setValue(result.members);
                                                       }
                                                   }
                , true);

        subscriptions[1] = serviceCenter.subscribe(GroupListResult.class, new Consumer<GroupListResult>() {
                                                       @Override
                                                       public void accept(GroupListResult result) throws Exception {
                                                           buddyLive.setValue(result.groups);
                                                       }
                                                   }
                , true);


        subscriptions[2] = serviceCenter.subscribe(RoleMapResult.class, new Consumer<RoleMapResult>() {
                                                       @Override
                                                       public void accept(RoleMapResult result) throws Exception {
                                                           onlineStatusLive.setValue(result.roles);
                                                       }
                                                   }
                , true);


        subscriptions[3] = serviceCenter.subscribe(NicknameMapResult.class, new Consumer<NicknameMapResult>() {
                                                       @Override
                                                       public void accept(NicknameMapResult result) throws Exception {
                                                           remarkLive.setValue(result.nicknames);
                                                       }
                                                   }
                , true);


        subscriptions[4] = serviceCenter.subscribe(DescriptionEvent.class, new Consumer<DescriptionEvent>() {
                                                       @Override
                                                       public void accept(DescriptionEvent result) throws Exception {
                                                           chatEventLive.setValue(result);
                                                       }
                                                   }
                , true);


        subscriptions[5] = serviceCenter.subscribe(UidResult.class, new Consumer<UidResult>() {
                                                       @Override
                                                       public void accept(UidResult result) throws Exception {
                                                           uidLive.setValue(result.uid);
                                                       }
                                                   }
                , true);


        subscriptions[6] = serviceCenter.subscribe(UidCodeRequest.class, new Consumer<UidCodeRequest>() {
                                                       @Override
                                                       public void accept(UidCodeRequest result) throws Exception {
                                                           // For a UidCodeRequest, an IM session item for that
                                                           // uid is passed to the session manager's
                                                           // removeSession first, and then the chat service
                                                           // loads history for the same uid.
                                                           openChatSession(result.uid);
                                                           clearChatSession(result.uid);
                                                       }
                                                   }
                , true);
    }

    public List<GroupMemberList> loadBuddies() {
        // Returns null when there is no buddy service; otherwise it returns listGroups' immediate
        // result, which BuddyService always leaves empty while it refreshes in the background.
        if (imBuddyService == null) return null;

        return imBuddyService.listGroups(true);
    }

    /**
     * Returns null in every case. The member DAO is taken from the buddy service and receives the
     * uids as a long array.
     */
    public List<GroupMemberInfo> requestBuddyInfo(List<Long> uids) {
        if (imBuddyService != null) {
            MemberDao detailDao = imBuddyService.getComponent(MemberDao.class);
            if (detailDao != null) {
                detailDao.deleteMembers(CollectionUtils.toLongArray(uids));
            }
        }

        return null;
    }

    public Map<Long, Byte> queryOnlineStatus(List<Long> uids) {
        if (imBuddyService != null) {
            // forceRemote is true, so with BuddyService the cache is bypassed and the synchronous
            // answer is an empty map.
            return imBuddyService.queryRoles(CollectionUtils.toLongArray(uids), true);
        }
        return Collections.emptyMap();
    }

    public void requestVipInfo(long uid) {
        // Uids of zero or below are not requested, and each accepted uid gets its own call using
        // the shared vipCallback.
        if (personalService != null && uid > 0) {
            personalService.onVipInfoLoaded(uid, vipCallback);
        }
    }

    public void requestUserRemark(long uid) {
        if (imEventService != null) imEventService.onBanned(uid);
    }

    public void openChatSession(long uid) {
        if (sessionService != null) {
            ImChatSessionItem session = new ImChatSessionItem();
            session.setPeerUid(uid);
            session.setType(ChatSessionType.IM_CHAT_SESSION);
            sessionService.removeSession(session);
        }
    }

    public void clearChatSession(long uid) {
        if (chatService != null) chatService.loadHistory(uid);
    }

    long getCurrentUid() {
        // 0 means there is no login service; the fragment compares this value against tapped uids.
        if (accountService == null) return 0;
        return accountService.getUid();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Releases all seven subscriptions at once; this is skipped when the bus was never found,
        // since nothing was subscribed.
        if (serviceCenter != null) serviceCenter.unsubscribe(subscriptions);
    }
}
