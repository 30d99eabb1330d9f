package com.yy.a.appmodel;

import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.parser.ImProtoParser;
import com.duowan.mobile.service.MessageDispatch.OnMessage;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.im.ForumIntroInfo;
import com.yy.a.appmodel.im.helper.ImHelperManager;
import com.yy.a.appmodel.im.helper.SystemMessage;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.a.velrilor.frameworks.AppInitializer;

import java.util.List;

/**
 * The older screens' forum model: the forums are the IM model's groups (see BuddyManager). Its
 * handler ForumHandler hands the IM service's forum messages to the forum callbacks; the notices
 * about a forum are kept with the friend assistant's system messages, of the types its screen shows
 * (5 join refused, 6 kicked out, 7 a join request, 8 disbanded, 9 a new forum).
 */
public class ForumModel {

    ForumModel() {
        MessageDispatcher.register(new ForumHandler(this));
    }

    /** The forum list as the IM service has it, told to ForumCallback.ListCallback. */
    public static void refreshForumList() {
        AppModel.INSTANCE.getImModel().fetchForumList();
    }

    /** A notice about the forum, named by the forum's name, kept; the system-message listeners are told. */
    static void saveForumNotice(int forumId, int type, String forumName) {
        SystemMessage message = notice(type, forumId, forumId);
        message.setNickname(forumName);
        save(message);
    }

    /** A user asks to join the forum: kept as a join request until the forum goes (ImHelperManager.removeForum). */
    static void saveJoinRequest(ForumModel model, int forumId, int uid) {
        save(notice(SystemMessage.TYPE_7, uid, forumId));
    }

    /** The user is in a new forum: the notice is kept and the forum list asked again. */
    static void onForumJoined(ForumModel model, int forumId, String forumName) {
        saveForumNotice(forumId, SystemMessage.TYPE_9, forumName);
        refreshForumList();
    }

    String getString(int id, Object... args) {
        return AppInitializer.getContext().getString(id, args);
    }

    private static SystemMessage notice(int type, long uid, int forumId) {
        SystemMessage message = new SystemMessage();
        message.setType(type);
        message.setUid(uid);
        message.setUidExt(forumId);
        message.setTime(System.currentTimeMillis());
        return message;
    }

    private static void save(SystemMessage message) {
        ImHelperManager.getInstance().saveSystemMessage(message, () ->
                CallbackRegistry.INSTANCE.getCallback(ImCallback.ImSysMessageUpdateCallback.class).onImSysMessageUpdate());
    }

    static class ForumHandler extends ServiceHandler {
        final ForumModel forumModel;

        ForumHandler(ForumModel forumModel) {
            this.forumModel = forumModel;
        }

        @OnMessage(message=207)
        public void onMsgSend(int forumId, int msgId, int result) {
            CallbackRegistry.INSTANCE.getCallback(ForumCallback.MessageStateUpdate.class).onForumMessageStateUpdated(forumId, forumId, msgId, result);
        }

        @OnMessage(message=203)
        public void onUnreadMsg(int forumId, List msg) {
            CallbackRegistry.INSTANCE.getCallback(ForumCallback.MessageNotify.class).onForumMessageNotify(forumId, forumId, msg);
        }

        /**
         * This reuses the MessageNotify callback, so listeners can't tell messages synced from another
         * device apart from unread messages delivered under 203.
         */
        @OnMessage(message=706)
        public void onSyncOtherDeviceMsg(int forumId, List msg) {
            CallbackRegistry.INSTANCE.getCallback(ForumCallback.MessageNotify.class).onForumMessageNotify(forumId, forumId, msg);
        }

        @OnMessage(message=205)
        public void onForumDisplayMode(List SinRoomIdArr, List SinRoomModeArr) {
            CallbackRegistry.INSTANCE.getCallback(ForumCallback.DisplayMode.class).onImForumDisplayMode(SinRoomIdArr, SinRoomModeArr);
        }

        @OnMessage(message=201)
        public void onForumInfoNotify(List forumInfoList) {
            Logger.info(this, "-- onForumInfoNotify --");
            CallbackRegistry.INSTANCE.getCallback(ForumCallback.ForumInfoUpdate.class).onForumInfoUpdate(forumInfoList);
        }

        @OnMessage(message=213)
        public void onSearchForumByIdAck(ImProtoParser.SearchForumByIDAck result) {
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImSearchForumByIdAckCallback.class).onImSearchForumByIdAck(result.forum_id, result.forum_num, result.forum_name, result.owner_nick, result.auth_mode.value());
        }

        @OnMessage(message=214)
        public void onJoinForumReqSendResult(ImProtoParser.JoinForumAck result) {
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImJoinForumReqSendResultCallback.class).onImJoinForumReqSendResult(result.result.value(), result.forum_id, result.forum_id);
        }

        @OnMessage(message=209)
        public void onForumKickout(int forumIdPureId, int operatorIdPureId, ForumInfo forumInfo) {
            // forumInfo.forumName is read here, so a null forumInfo throws before the forum is removed
            // or listeners are told.
            ForumModel.saveForumNotice(forumIdPureId, 6, forumInfo.forumName);
            // The helper drops the forum before the kick-out callback fires.
            ImHelperManager.getInstance().removeForum(forumIdPureId);
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImForumKickOutCallback.class).onImForumKickOut(forumIdPureId, AccountModel.getInstance().getUid(), operatorIdPureId);
        }

        @OnMessage(message=208)
        public void onNewForum(int forumIdPureId, String forumName) {
            Logger.info(this, "-- onNewForum  forumName = %s --", forumName);
            ForumModel.onForumJoined(this.forumModel, forumIdPureId, forumName);
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImNewForumCallback.class).onImNewForum(forumIdPureId, forumIdPureId, forumName);
        }

        @OnMessage(message=212)
        public void onRejectAddForumNotify(int forumIdPureId, String forumName) {
            Logger.info(this, "-- onRejectAddForumNotify --");
            ForumModel.saveForumNotice(forumIdPureId, 5, forumName);
            CallbackRegistry.INSTANCE.getCallback(ImCallback.ImForumRejectAdd.class).onForumRejectAdd(forumIdPureId, AccountModel.getInstance().getUid(), forumName);
        }

        @OnMessage(message=212)
        public void onForumAddRequest(int forumIdPureId, int operatorIdPureId) {
            Logger.info(this, "-- onForumAddRequest --");
            ForumModel.saveJoinRequest(this.forumModel, forumIdPureId, operatorIdPureId);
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
            ForumModel.saveForumNotice(fid, 8, "");
            CallbackRegistry.INSTANCE.getCallback(ForumCallback.ImForumDeletedCallback.class).onImForumDeleted();
        }

        @OnMessage(message=10822)
        public void onForumQuit(ImProtoParser.ImQuitForumAck ack) {
            // On success the list is refreshed before onQuitSuccess. On failure listeners get a
            // localized message string, not the ack.
            if (ack.isSucceed()) {
                ForumModel.refreshForumList();
                CallbackRegistry.INSTANCE.getCallback(ForumCallback.Quit.class).onQuitSuccess(ack.m_uGrpID, ack.m_uFldID, ack.m_uReqUID);
            }
            else
            {
                CallbackRegistry.INSTANCE.getCallback(ForumCallback.Quit.class).onQuitFail(this.forumModel.getString(R.string.forum_quit_failed, new Object[0]));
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

                CallbackRegistry.INSTANCE.getCallback(ForumCallback.Intro.class).onIntro(fi);
            }
        }
    }
}
