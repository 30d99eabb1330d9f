package com.yy.app.velrilor.im.user.repository.remote;

import com.im.dispatch.ImHandler;
import com.im.outlet.ImOutlet;
import com.im.outlet.user.ImUserRequests;
import com.im.protocol.buddy.BuddyProtocol;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.im.user.repository.BuddyRepository;
import com.yy.app.velrilor.basesdk.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Users' profiles and remarks from the servers. A profile is the user info the sign-in service
 * (component 2) keeps or asks its server for, which then comes back as a UserInfoMapEvent; a
 * remark goes to the IM server through ImUserRequests and comes back to a handler of this class.
 * A user's detail from the IM server (asked for through ImUserRequests) brings that user's profile.
 * Results are handed to the repository: a profile through updateStatus(info, 1), which keeps it,
 * remarks through updateRemark and updateRemarks.
 */
public class BuddyInfoRemote {

    private final BuddyRepository repository;
    /**
     * Uids asked for whose profiles have not come yet.
     */
    private final Set<Long> wanted = new HashSet<>();
    private Disposable profileSubscription;

    public BuddyInfoRemote(BuddyRepository repository) {
        this.repository = repository;
        ImOutlet.registerHandler(new RemarkHandler());
    }

    public void getBuddy(long uid) {
        getBuddies(new long[]{uid});
    }

    public void getBuddies(long[] uids) {
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        if (loginApi == null) {
            return;
        }
        watchProfiles();
        for (long uid : uids) {
            UserInfo info = loginApi.findUserInfo(uid);
            if (info != null) {
                repository.updateStatus(toMember(info), 1);
            } else {
                synchronized (wanted) {
                    wanted.add(uid);
                }
            }
        }
    }

    public void updateRemark(long uid, String remark) {
        ImUserRequests.requestSetBuddyRemark(uid, remark);
    }

    private synchronized void watchProfiles() {
        if (profileSubscription != null) {
            return;
        }
        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            profileSubscription = eventBus.subscribe(UserInfoMapEvent.class, new Consumer<UserInfoMapEvent>() {
                @Override
                public void accept(UserInfoMapEvent event) throws Exception {
                    onProfiles(event.userInfos);
                }
            });
        }
    }

    private void onProfiles(Map<Long, UserInfo> infos) {
        if (infos == null) {
            return;
        }
        for (Map.Entry<Long, UserInfo> entry : infos.entrySet()) {
            boolean asked;
            synchronized (wanted) {
                asked = wanted.remove(entry.getKey());
            }
            if (asked && entry.getValue() != null) {
                repository.updateStatus(toMember(entry.getValue()), 1);
            }
        }
    }

    static GroupMemberInfo toMember(UserInfo user) {
        GroupMemberInfo info = new GroupMember();
        info.uid = user.uid;
        info.gender = user.gender;
        info.birthday = user.birthday;
        info.area = user.area;
        info.province = user.province;
        info.city = user.city;
        info.sign = user.sign;
        info.intro = user.intro;
        info.jifen = user.jifen;
        info.yyno = user.yyno;
        info.logoIndex = user.logoIndex;
        info.customLogo = user.customLogo;
        info.hdLogo100 = user.hdLogo100;
        info.hdLogo144 = user.hdLogo144;
        info.hdLogo640 = user.hdLogo640;
        info.stageName = user.stageName;
        info.nickName = user.nickName;
        return info;
    }

    private class RemarkHandler extends ImHandler {

        RemarkHandler() {
            super(null);
        }

        @OnMessage(id = 42001)
        public void onGetUserDetailInfo(int code, BuddyProtocol.UserDetailInfo info) {
            if (code == 200) {
                getBuddy(info.uid);
            }
        }

        @OnMessage(id = 42041)
        public void onRemarkUpdate(int code, long uid, int value, String remark) {
            if (code == 0) {
                repository.updateRemark(uid, remark);
            }
        }

        @OnMessage(id = 42040)
        public void onBuddyRemarkList(Map<Long, String> remarks) {
            repository.updateRemarks(remarks);
        }

        @OnMessage(id = 42042)
        public void onGetBuddyRemarkListByUids(Map<Long, String> remarks) {
            repository.updateRemarks(remarks);
        }
    }
}
