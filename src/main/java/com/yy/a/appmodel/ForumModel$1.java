package com.yy.a.appmodel;

import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.parser.ImProtoParser;
import com.duowan.mobile.service.MessageDispatch.OnMessage;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.im.ForumIntroInfo;
import com.yy.a.appmodel.im.helper.ImHelperManager;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;

import java.util.List;

class ForumModel$1 extends ServiceHandler {
    final ForumModel forumModel;

    ForumModel$1(ForumModel forumModel) {
        this.forumModel = forumModel;
    }

    @OnMessage(message=207)
    public void onMsgSend(int forumId, int msgId, int result) {
        ((ForumCallback.MessageStateUpdate)CallbackRegistry.INSTANCE.getCallback(ForumCallback.MessageStateUpdate.class)).onForumMessageStateUpdated(forumId, forumId, msgId, result);
    }

    @OnMessage(message=203)
    public void onUnreadMsg(int forumId, List msg) {
        ((ForumCallback.MessageNotify)CallbackRegistry.INSTANCE.getCallback(ForumCallback.MessageNotify.class)).onForumMessageNotify(forumId, forumId, msg);
    }

    /**
     * This reuses the MessageNotify callback, so listeners can't tell messages synced from another
     * device apart from unread messages delivered under 203.
     */
    @OnMessage(message=706)
    public void onSyncOtherDeviceMsg(int forumId, List msg) {
        ((ForumCallback.MessageNotify)CallbackRegistry.INSTANCE.getCallback(ForumCallback.MessageNotify.class)).onForumMessageNotify(forumId, forumId, msg);
    }

    @OnMessage(message=205)
    public void onForumDisplayMode(List SinRoomIdArr, List SinRoomModeArr) {
        ((ForumCallback.DisplayMode)CallbackRegistry.INSTANCE.getCallback(ForumCallback.DisplayMode.class)).onImForumDisplayMode(SinRoomIdArr, SinRoomModeArr);
    }

    @OnMessage(message=201)
    public void onForumInfoNotify(List forumInfoList) {
        Logger.info(this, "-- onForumInfoNotify --");
        ((ForumCallback.ForumInfoUpdate)CallbackRegistry.INSTANCE.getCallback(ForumCallback.ForumInfoUpdate.class)).onForumInfoUpdate(forumInfoList);
    }

    @OnMessage(message=213)
    public void onSearchForumByIdAck(ImProtoParser.SearchForumByIDAck result) {
        ((ImCallback.ImSearchForumByIdAckCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImSearchForumByIdAckCallback.class)).onImSearchForumByIdAck(result.forum_id, result.forum_num, result.forum_name, result.owner_nick, result.auth_mode.value());
    }

    @OnMessage(message=214)
    public void onJoinForumReqSendResult(ImProtoParser.JoinForumAck result) {
        ((ImCallback.ImJoinForumReqSendResultCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImJoinForumReqSendResultCallback.class)).onImJoinForumReqSendResult(result.result.value(), result.forum_id, result.forum_id);
    }

    @OnMessage(message=209)
    public void onForumKickout(int forumIdPureId, int operatorIdPureId, ForumInfo forumInfo) {
        // forumInfo.forumName is read here, so a null forumInfo throws before the forum is removed
        // or listeners are told.
        ForumModel.access$2700(forumIdPureId, 6, forumInfo.forumName);
        // The helper drops the forum before the kick-out callback fires.
        ImHelperManager.getInstance().removeForum(forumIdPureId);
        ((ImCallback.ImForumKickOutCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImForumKickOutCallback.class)).onImForumKickOut(forumIdPureId, AccountModel.getInstance().getUid(), operatorIdPureId);
    }

    @OnMessage(message=208)
    public void onNewForum(int forumIdPureId, String forumName) {
        Logger.info(this, "-- onNewForum  forumName = %s --", new Object[]{forumName});
        ForumModel.access$2900(this.forumModel, forumIdPureId, forumName);
        ((ImCallback.ImNewForumCallback)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImNewForumCallback.class)).onImNewForum(forumIdPureId, forumIdPureId, forumName);
    }

    @OnMessage(message=212)
    public void onRejectAddForumNotify(int forumIdPureId, String forumName) {
        Logger.info(this, "-- onRejectAddForumNotify --");
        ForumModel.access$2700(forumIdPureId, 5, forumName);
        ((ImCallback.ImForumRejectAdd)CallbackRegistry.INSTANCE.getCallback(ImCallback.ImForumRejectAdd.class)).onForumRejectAdd(forumIdPureId, AccountModel.getInstance().getUid(), forumName);
    }

    @OnMessage(message=212)
    public void onForumAddRequest(int forumIdPureId, int operatorIdPureId) {
        Logger.info(this, "-- onForumAddRequest --");
        ForumModel.access$2800(this.forumModel, forumIdPureId, operatorIdPureId);
    }

    @OnMessage(message=204)
    public void onForumLogoAck(List forumLogoUpdateList) {
        // The logo list itself is never read; any logo ack triggers a full forum list refresh.
        ForumModel.refreshForumList();
    }

    @OnMessage(message=211)
    public void onForumDeleted(int fid) {
        Logger.info(this, "-- onForumDeleted --");
        // An empty name is passed because this message carries only the forum id.
        ForumModel.access$2700(fid, 8, "");
        ((ForumCallback.ImForumDeletedCallback)CallbackRegistry.INSTANCE.getCallback(ForumCallback.ImForumDeletedCallback.class)).onImForumDeleted();
    }

    @OnMessage(message=10822)
    public void onForumQuit(ImProtoParser.ImQuitForumAck ack) {
        // On success the list is refreshed before onQuitSuccess. On failure listeners get a
        // localized message string, not the ack.
        if (ack.isSucceed()) {
            ForumModel.refreshForumList();
            ((ForumCallback.Quit)CallbackRegistry.INSTANCE.getCallback(ForumCallback.Quit.class)).onQuitSuccess(ack.m_uGrpID, ack.m_uFldID, ack.m_uReqUID);
        }
        else
        {
            ((ForumCallback.Quit)CallbackRegistry.INSTANCE.getCallback(ForumCallback.Quit.class)).onQuitFail(this.forumModel.getString(R.string.forum_quit_failed, new Object[0]));
        }
    }

    @OnMessage(message=8777)
    public void onForumProps(ImProtoParser.ImGetGroupPropsAck ack) {
        // One Intro callback fires per group in the ack, and an empty vector produces none. Each
        // ForumIntro is a new object, so listeners may keep it.
        for (ImProtoParser.CServerGroupProps p:(List<ImProtoParser.CServerGroupProps>) ack.m_vecGroupProp) {
            ForumIntroInfo fi = new ForumIntroInfo();
            fi.forumId = p.m_uGroupId;
            fi.forumDesc = p.m_strGroupDesc;
            fi.forumAnnouncement = p.m_strGroupBulletin;
            fi.forumName = p.m_strGroupName;
            fi.forumLogoUrl = p.m_strLogoUrl;

            ((ForumCallback.Intro)CallbackRegistry.INSTANCE.getCallback(ForumCallback.Intro.class)).onIntro(fi);
        }
    }
}
