package com.yy.a.appmodel;

import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.duowan.mobile.im.model.UserInfo;
import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.parser.ImProtoParser;
import com.duowan.mobile.service.MessageDispatch.OnMessage;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.im.BuddyGroup;
import com.yy.a.appmodel.im.helper.ImHelperManager;
import com.yy.a.appmodel.im.helper.SystemMessage;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.sdk.struct.im.MessageInfo;
import com.yy.a.appmodel.sdk.struct.im.UserPictureInfo;
import com.yy.appmodel.BuddyManager;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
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
        MessageDispatcher.register(new BuddyHandler(this));
        MessageDispatcher.register(new ChatHandler(this));
        MessageDispatcher.register(new UserInfoHandler(this));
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
        CallbackRegistry.INSTANCE.getCallback(ImCallback.ImUpdateMyInfoAckCallback.class).onImUpdateUserInfoAck(me);
    }

    /** Tells the buddy-list listeners the buddy groups as the IM component now has them. */
    static void notifyBuddyList() {
        CallbackRegistry.INSTANCE.getCallback(ImCallback.ImBuddyListCallback.class).onImBuddyList(AppModel.INSTANCE.getImModel().getBuddyGroups());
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

    /**
     * Buddy events either go straight to their callback or are first stored as system messages through
     * ImHelperManager.
     */
    static class BuddyHandler extends ServiceHandler {
        final ImModel imModel;

        BuddyHandler(ImModel imModel) {
            this.imModel = imModel;
        }

        @OnMessage(message=7)
        public void onBuddyVerifyAck(int fromUid, ImProtoParser.ImBuddyVerifyAck.Result result, ImProtoParser.BuddyVerify verify) {
            Logger.info(this, "-- onBuddyVerifyAck  --");
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImBuddyVerifyAckCallback.class).onImBuddyVerifyAck(fromUid, result, verify);
        }

        @OnMessage(message=6)
        public void onAddBuddyAck(int fromUid, ImProtoParser.ImAddBuddyAck.Response response, String reason) {
            Logger.info(this, "-- onAddBuddyAck uid = %s --", fromUid);
            // Only REJECTED and ACCEPTED are stored as system messages. Every other response goes
            // straight to ImAddBuddyAckCallback.
            if (EnumSet.of(ImProtoParser.ImAddBuddyAck.Response.REJECTED, ImProtoParser.ImAddBuddyAck.Response.ACCEPTED).contains(response)) {
                ImHelperManager helper = ImHelperManager.getInstance();
                SystemMessage sm = new SystemMessage();
                // ACCEPTED is stored as type 4 and REJECTED as type 3. In both cases the reason
                // becomes the content.
                if (EnumSet.of(ImProtoParser.ImAddBuddyAck.Response.ACCEPTED).contains(response)) {
                    sm.setType(4);
                } else {
                    sm.setType(3);
                }
                sm.setContent(reason);
                sm.setUid(fromUid);
                sm.setTime(System.currentTimeMillis());
                // For stored responses ImAddBuddyAckCallback is not called here. BuddyAckSendCallback
                // receives the uid, response and reason instead.
                helper.saveSystemMessage(sm, new BuddyAckSendCallback(this, fromUid, response, reason));
            } else {
                CallbackRegistry.INSTANCE.getCallback(ImCallback.ImAddBuddyAckCallback.class).onImAddBuddyAck(fromUid, response, reason);
            }
        }

        @OnMessage(message=9)
        public void onBuddyAdded(UserInfo userInfo) {
            Logger.info(this, "-- onBuddyAdded  --");
            ImHelperManager helper = ImHelperManager.getInstance();
            // A type 2 system message is saved only when a pending request for this uid exists, and
            // that entry is removed first. ImBuddyAddedCallback fires either way.
            if(helper.hasPendingRequest(userInfo.uid)) {
                helper.removePendingRequest(userInfo.uid);
                SystemMessage sm = new SystemMessage();
                sm.setType(2);
                sm.setContent(null);
                sm.setUid(userInfo.uid);
                sm.setTime(System.currentTimeMillis());
                helper.saveSystemMessage(sm, null);
            }
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImBuddyAddedCallback.class).onImBuddyAdded(userInfo);
        }

        @OnMessage(message=8)
        public void onFriendListUpdate() {
            Logger.info(this, "-- onFriendListUpdate  --");
            ImModel.notifyBuddyList();
        }

        @OnMessage(message=0)
        public void onBuddyList() {
            Logger.info(this, "-- onBuddyList  --");
            // Both buddy-list messages call notifyBuddyList, but only the full list (0) also calls
            // onBuddyListReady.
            ImModel.notifyBuddyList();
            this.imModel.onBuddyListReady();
        }

        @OnMessage(message=22)
        public void onBuddyRemoved(int uid) {
            Logger.info(this, "-- onBuddyRemoved uid = %s --", uid);
            // Stored messages for this uid are deleted before listeners hear of the removal. No
            // completion callback is given.
            ImHelperManager.getInstance().deleteBuddyMessages(uid, null);
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImRemoveFriendCallback.class).onImRemoveFriend(uid);
        }

        @OnMessage(message=10)
        public void onMyBuddyVerifyAck(ImProtoParser.Result result, ImProtoParser.MyBuddyVerify myBuddyVerify) {
            Logger.info(this, "-- onMyBuddyVerifyAck  --");
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImMyBuddyVerifyAckCallback.class).onImMyBuddyVerifyAck(result, myBuddyVerify);
        }

        @OnMessage(message=11)
        public void onAddBuddyReponse(int fromUid, String fromName, String reason) {
            Logger.info(this, "-- onAddBuddyReponse  --");
            // An incoming request is stored as type 0 with the sender name and reason. No listener
            // callback fires directly from this method.
            SystemMessage sm = new SystemMessage();
            sm.setType(0);
            sm.setUid(fromUid);
            sm.setNickname(fromName);
            sm.setContent(reason);
            sm.setTime(System.currentTimeMillis());
            ImHelperManager.getInstance().saveSystemMessage(sm, new BuddyReplySendCallback(this));
        }
    }

    /**
     * Chat message handler. Batches under 100 and 105 share the receivedMsgIds set.
     */
    static class ChatHandler extends ServiceHandler {
        final ImModel imModel;

        ChatHandler(ImModel imModel) {
            this.imModel = imModel;
        }

        @OnMessage(message=100)
        public void onImMsgReceived(List msgs) {
            // An empty batch is ignored, which keeps msgs.get(0) from throwing.
            if (!msgs.isEmpty()) {
                Logger.verbose(this, "-- onImMsgReceived -- %s", new Object[]{msgs.get(0)});
                // Deliver a batch only if its first message id has not been seen yet
                if (this.imModel.receivedMsgIds.add(((MessageInfo)msgs.get(0)).msgId)) {
                    CallbackRegistry.INSTANCE.getCallback(ImCallback.MessageCallback.class).onMessageReceived(msgs);
                }
            }
        }

        @OnMessage(message=105)
        public void onImMessageAsync(List msgs) {
            if (!msgs.isEmpty()) {
                Logger.verbose(this, "-- onImMessageAsync -- %s", new Object[]{msgs.get(0)});
                // This uses the same set as 100, so a batch whose first id already arrived under
                // either code is not delivered again.
                if (this.imModel.receivedMsgIds.add(((MessageInfo)msgs.get(0)).msgId)) {
                    CallbackRegistry.INSTANCE.getCallback(ImCallback.MessageCallback.class).onMessageReceived(msgs);
                }
            }
        }

        @OnMessage(message=101)
        public void onImMsgStateUpdated(SparseArray msgIdArr, int state) {
            Logger.debug("TEST", String.valueOf(state));
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImMsgStateUpdatedCallback.class).onImMsgStateUpdated(msgIdArr, state);
        }

        @OnMessage(message=701)
        public void onUserSubSessionAck(ImProtoParser.SessionUserSubsessionAck.UserSubsession userSubsession) {
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImUserSubSessionAckCallback.class).onImUserSubSessionAck(userSubsession);
        }

        @OnMessage(message=106)
        public void onImageMessageUploadFinished(int gassId, String uuid, String uri) {
            // The log labels uuid as the old value and uri as the new one. Both go to
            // onMessageContentUpdate.
            Logger.debug(this, "onRichMessageUploadFinished, old: %s, new: %s", uuid, uri);
            CallbackRegistry.INSTANCE.getCallback(ImCallback.MessageCallback.class).onMessageContentUpdate(gassId, uuid, uri);
        }
    }

    static class UserInfoHandler extends ServiceHandler {
        final ImModel imModel;

        UserInfoHandler(ImModel imModel) {
            this.imModel = imModel;
        }

        @OnMessage(message=1400)
        public void onPicInfos(List picInfo) {
            // notifyMyInfoChanged fires once per matching entry, so two pictures of the current user
            // give two notifications.
            for (UserPictureInfo pic : (List<UserPictureInfo>) picInfo) {
                if (pic.uid == AccountModel.getInstance().getUid()) {
                    this.imModel.notifyMyInfoChanged();
                }
            }
        }

        @OnMessage(message=3)
        public void onImIdAck(SparseIntArray arr) {
            // A null array is ignored. For each pair the cache is updated before the callback, so
            // listeners reading userCache see the new imid.
            if (arr != null) {
                int count = arr.size();
                for (int i = 0; i < count; i++) {
                    int key = arr.keyAt(i);
                    // Looking up by key gives the same value as valueAt(i), since the key came from
                    // keyAt(i).
                    int val = arr.get(key);
                    this.imModel.userCache.putImid(key, val);
                    Logger.debug(this, "key = % " + key + "//   value = %" + val);
                    CallbackRegistry.INSTANCE.getCallback(ImCallback.ImQueryUserImidAckCallback.class).onImQueryUserImidAck(Collections.singletonMap((long) key, (long) val));
                }
            }
        }

        @OnMessage(message=400)
        public void onMyUserInfo() {
            this.imModel.notifyMyInfoChanged();
        }

        @OnMessage(message=27)
        public void onUserDetail(TypeInfo.BuddyInfo uInfo) {
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImQueryUserInfoAckCallback.class).onImQueryUserInfoAck(uInfo);
        }

        @OnMessage(message=1)
        public void onUserInfo(List userInfos) {
            // An empty list yields a single EmptyAck. Otherwise there is one callback per user.
            if (CollectionUtils.isEmpty(userInfos)) {
                CallbackRegistry.INSTANCE.getCallback(ImCallback.ImQueryUserInfoEmptyAckCallback.class).onImQueryUserInfoEmptyAck();
            } else {
                for (TypeInfo.BuddyInfo uInfo : (List<TypeInfo.BuddyInfo>) userInfos) {
                    CallbackRegistry.INSTANCE.getCallback(ImCallback.ImQueryUserInfoAckCallback.class).onImQueryUserInfoAck(uInfo);
                }
            }
        }

        @OnMessage(message=2)
        public void onUserPortraitAck(SparseArray uportrait) {
            if (!CollectionUtils.isEmpty(uportrait)) {
                for (int i = 0; i < uportrait.size(); i++) {
                    // Each value must be a Pair whose first is a String. Only that string is cached,
                    // while listeners receive the whole array.
                    Pair pair = (Pair)uportrait.valueAt(i);
                    this.imModel.userCache.putPortrait(uportrait.keyAt(i), (String)pair.first);
                }
                CallbackRegistry.INSTANCE.getCallback(ImCallback.ImUserPortraitAckCallback.class).onImUserPortraitAck(uportrait);
            }
        }
    }
}
