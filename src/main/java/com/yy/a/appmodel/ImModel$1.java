package com.yy.a.appmodel;

import com.duowan.mobile.im.model.UserInfo;
import com.duowan.mobile.parser.ImProtoParser;
import com.duowan.mobile.service.MessageDispatch.OnMessage;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.im.helper.SystemMessage;
import com.yy.a.appmodel.im.helper.ImHelperManager;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ImCallback;

import java.util.EnumSet;

/**
 * Buddy events either go straight to their callback or are first stored as system messages through
 * ImHelperManager.
 */
class ImModel$1 extends ServiceHandler {
    final ImModel imModel;

    ImModel$1(ImModel imModel) {
        this.imModel = imModel;
    }

    @OnMessage(message=7)
    public void onBuddyVerifyAck(int fromUid, ImProtoParser.ImBuddyVerifyAck.Result result, ImProtoParser.BuddyVerify verify) {
        Logger.info(this, "-- onBuddyVerifyAck  --");
        ((ImCallback.ImBuddyVerifyAckCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImBuddyVerifyAckCallback.class)).onImBuddyVerifyAck(fromUid, result, verify);
    }

    @OnMessage(message=6)
    public void onAddBuddyAck(int fromUid, ImProtoParser.ImAddBuddyAck.Response response, String reason) {
        Logger.info(this, "-- onAddBuddyAck uid = %s --", new Object[]{Integer.valueOf(fromUid)});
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
            ((ImCallback.ImAddBuddyAckCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImAddBuddyAckCallback.class)).onImAddBuddyAck(fromUid, response, reason);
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
        ((ImCallback.ImBuddyAddedCallback) CallbackRegistry.INSTANCE.getCallback(ImCallback.ImBuddyAddedCallback.class)).onImBuddyAdded(userInfo);
    }

    @OnMessage(message=8)
    public void onFriendListUpdate() {
        Logger.info(this, "-- onFriendListUpdate  --");
        ImModel.access$3100();
    }

    @OnMessage(message=0)
    public void onBuddyList() {
        Logger.info(this, "-- onBuddyList  --");
        // Both buddy-list messages call access$3100, but only the full list (0) also calls
        // onBuddyListReady.
        ImModel.access$3100();
        this.imModel.onBuddyListReady();
    }

    @OnMessage(message=22)
    public void onBuddyRemoved(int uid) {
        Logger.info(this, "-- onBuddyRemoved uid = %s --", new Object[]{Integer.valueOf(uid)});
        // Stored messages for this uid are deleted before listeners hear of the removal. No
        // completion callback is given.
        ImHelperManager.getInstance().deleteBuddyMessages(uid, null);
        ((ImCallback.ImRemoveFriendCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImRemoveFriendCallback.class)).onImRemoveFriend(uid);
    }

    @OnMessage(message=10)
    public void onMyBuddyVerifyAck(ImProtoParser.Result result, ImProtoParser.MyBuddyVerify myBuddyVerify) {
        Logger.info(this, "-- onMyBuddyVerifyAck  --");
        ((ImCallback.ImMyBuddyVerifyAckCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImMyBuddyVerifyAckCallback.class)).onImMyBuddyVerifyAck(result, myBuddyVerify);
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
