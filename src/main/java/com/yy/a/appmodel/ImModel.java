package com.yy.a.appmodel;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.duowan.mobile.service.MessageDispatcher;
import com.yy.a.appmodel.im.BuddyGroup;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.appmodel.BuddyManager;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The older screens' IM model of this version (see com.yy.appmodel.BuddyManager): it hands the IM
 * service's messages to the IM callbacks, each batch of received messages once, and keeps the users'
 * IM ids and portraits as the service answers them.
 */
public class ImModel extends BuddyManager {

    /** The users' IM ids and portrait URLs, by uid. */
    static class UserCache {
        private final SparseIntArray imids = new SparseIntArray();
        private final SparseArray<String> portraits = new SparseArray<>();

        synchronized void putImid(int uid, int imid) {
            imids.put(uid, imid);
        }

        synchronized void putPortrait(int uid, String url) {
            portraits.put(uid, url);
        }

        synchronized int getImid(int uid) {
            return imids.get(uid);
        }

        synchronized String getPortrait(int uid) {
            return portraits.get(uid);
        }
    }

    /** The first message id of each batch already handed on. */
    final Set<Long> receivedMsgIds = Collections.synchronizedSet(new HashSet<Long>());

    final UserCache userCache = new UserCache();

    ImModel() {
        MessageDispatcher.register(new ImModel$1(this));
        MessageDispatcher.register(new ImModel$2(this));
        MessageDispatcher.register(new ImModel$3(this));
    }

    /** The portrait the IM service's portrait answer gave; else the one the IM component's user info gave. */
    @Override
    public TypeInfo.UserPortrait getUserPortrait(long uid) {
        String url = userCache.getPortrait((int) uid);
        return url == null ? super.getUserPortrait(uid) : portrait(url);
    }

    /** Tells the my-info listeners the signed-in user's info (uid, nick, IM id as last answered). */
    void notifyMyInfoChanged() {
        TypeInfo.BuddyInfo me = new TypeInfo.BuddyInfo();
        me.userInfo.baseInfo.uid = SelfInfoModel.uid();
        me.userInfo.baseInfo.nick = SelfInfoModel.nickName();
        me.userInfo.imId = userCache.getImid((int) me.userInfo.baseInfo.uid);
        ((ImCallback.ImUpdateMyInfoAckCallback) CallbackRegistry.INSTANCE.getCallback(ImCallback.ImUpdateMyInfoAckCallback.class)).onImUpdateUserInfoAck(me);
    }

    /** Tells the buddy-list listeners the buddy groups as the IM component now has them. */
    static void access$3100() {
        ((ImCallback.ImBuddyListCallback) CallbackRegistry.INSTANCE.getCallback(ImCallback.ImBuddyListCallback.class)).onImBuddyList(AppModel.INSTANCE.getImModel().getBuddyGroups());
    }

    /** The whole buddy list has come: the buddies' portraits are asked (answered as ImUserPortraitAckCallback). */
    void onBuddyListReady() {
        List<Long> uids = new ArrayList<>();
        for (BuddyGroup group : getBuddyGroups()) {
            for (TypeInfo.BuddyInfo buddy : group.buddies) {
                uids.add(buddy.userInfo.baseInfo.uid);
            }
        }
        queryPortraits(uids);
    }
}
