package com.yy.app.velrilor.im.groupchat;

import android.util.Pair;

import com.im.outlet.ImOutlet;
import com.im.outlet.imchat.GChatHandler;
import com.im.outlet.imchat.GChatMsgSender;
import com.im.protocol.model.chat.GroupMessage;
import com.im.protocol.model.chat.GroupReadCount;
import com.im.protocol.model.chat.GroupReadInfo;
import com.im.protocol.model.chat.SyncGroupMessage;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMessageEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMessageReceivedEvent;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.a.velrilor.basesdk.im.session.bean.info.GroupChatSessionItem;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.frameworks.utils.network.Callback;
import com.yy.a.velrilor.frameworks.utils.network.NetworkManager;
import com.yy.a.velrilor.im.GroupChatController;
import com.yy.a.velrilor.im.chat.di.component.DaggerChatComponent;
import com.yy.a.velrilor.im.chat.di.module.ChatModule;
import com.yy.a.velrilor.im.groupchat.convert.MsgConverter;
import com.yy.a.velrilor.im.groupchat.db.manager.GroupChatDbManager;
import com.yy.a.velrilor.im.uploadMedia.media.Md5Utils;
import com.yy.a.velrilor.im.uploadMedia.media.UrlGenerator;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.app.velrilor.basesdk.im.groupchat.GroupMsgStore;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.core.velrilor.frameworks.utils.Logger;

import com.duowan.mobile.utils.FileNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The group chat part of the IM component. A group chat is a folder (folderId) of a group
 * (groupId). Messages go out through GChatMsgSender, come in through GChatHandler, are kept by the
 * injected GroupChatDbManager and announced on the bus (component 3): GroupMessageEvent for a new
 * message, GroupMessageReceivedEvent when a sent one got its answer. Every message also updates
 * the group's chat session; unread messages are counted for the chats that are not open.
 *
 * <p>The GroupMsgStore members are used as follows: deleteMsg opens a chat and clearMsgs leaves
 * it, findMsgByKey sends a text and findMsgByKeyAndSeq an image, saveMsg sends a message again,
 * insertMsg deletes one, updateMsgState loads a page of stored messages, markRead deletes them
 * all.
 */
public class GroupChatManager extends ComponentManager implements ComponentHandler, GroupMsgStore,
        GroupChatController {

    private static final String TAG = "GroupChatManager";

    GroupChatDbManager msgStore;

    private ComponentHost host;
    private Pair<Long, Long> openChat;
    private final Map<Pair<Long, Long>, Integer> unreadCounts = new HashMap<>();
    /**
     * Sent messages waiting for their answer, by local seq.
     */
    private final Map<Long, ImGroupMsgInfo> pending = new HashMap<>();
    private long seqCounter;

    public GroupChatManager(Component parent) {
        super(parent);
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(GroupMsgStore.class);
        registerComponentClass(GroupChatController.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int id) {
        this.host = host;
        SdkContext sdkContext = host.getComponentById(0, SdkContext.class);
        DaggerChatComponent.builder()
                .chatModule(new ChatModule(sdkContext.getApplicationContext(), host))
                .build()
                .dispatch(this);
        ImOutlet.registerHandler(new GroupChatHandler());
    }

    @Override
    public void start() {
        msgStore.register();
    }

    @Override
    public void stop() {
        msgStore.unregister();
        synchronized (this) {
            openChat = null;
            unreadCounts.clear();
            pending.clear();
        }
    }

    @Override
    public synchronized void deleteMsg(long gid, long fid) {
        openChat = new Pair<>(gid, fid);
        unreadCounts.remove(openChat);
    }

    @Override
    public synchronized void clearMsgs(long gid, long fid) {
        if (openChat != null && openChat.equals(new Pair<>(gid, fid))) {
            openChat = null;
        }
    }

    @Override
    public ImGroupMsgInfo findMsg(long gid, long fid, String msgId) {
        return msgStore.findMessage(gid, fid, msgId);
    }

    @Override
    public ImGroupMsgInfo findMsgByKey(long gid, long fid, String text, String uid) {
        ImGroupMsgInfo msg = newMessage(gid, fid, text, 256);
        send(msg);
        return msg;
    }

    @Override
    public ImGroupMsgInfo findMsgByKeyAndSeq(long gid, long fid, String path, String uid, long seqId) {
        final ImGroupMsgInfo msg = newMessage(gid, fid, MessageUtil.wrapImage(path), 257);
        msg.path = path;
        store(msg);
        LoginApi loginApi = host.getComponentById(2, LoginApi.class);
        String name = Md5Utils.md5OfPath(path) + FileNameUtil.getExtension(path);
        NetworkManager.getInstance().uploadScreenshot(loginApi.getUid(), path, name,
                UrlGenerator.getUploadUrl(path, UrlGenerator.MediaType.IMAGE), new Callback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        msg.msgText = MessageUtil.wrapImage(url);
                        send(msg);
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.error(TAG, "upload image failed: " + message);
                        msg.sendType = ImGroupMsgInfo.NOT_SENDED;
                        store(msg);
                        notifyEvent(new GroupMessageReceivedEvent(msg));
                    }
                });
        return msg;
    }

    @Override
    public ImGroupMsgInfo saveMsg(ImGroupMsgInfo msgInfo) {
        send(msgInfo);
        return msgInfo;
    }

    @Override
    public void insertMsg(ImGroupMsgInfo msgInfo) {
        msgStore.deleteMessage(MsgConverter.toEntity(msgInfo));
    }

    @Override
    public void markRead(long gid, long fid) {
        msgStore.removeMessages(gid, fid);
    }

    @Override
    public void updateMsgState(long gid, long fid, long offset, long count) {
        msgStore.fetchMessages(gid, fid, offset, count);
    }

    private ImGroupMsgInfo newMessage(long gid, long fid, String text, int rawType) {
        LoginApi loginApi = host.getComponentById(2, LoginApi.class);
        long myUid = loginApi.getUid();
        long now = System.currentTimeMillis();
        ImGroupMsgInfo msg = new ImGroupMsgInfo(myUid, gid, fid, nextSeq(), now / 1000, now, text, nickOf(myUid));
        msg.readType = ImGroupMsgInfo.READ;
        msg.msgRawType = rawType;
        return msg;
    }

    private synchronized long nextSeq() {
        if (seqCounter <= 0) {
            seqCounter = System.currentTimeMillis() / 1000;
        }
        return seqCounter++;
    }

    private void send(ImGroupMsgInfo msg) {
        msg.sendType = ImGroupMsgInfo.SENDING;
        msg.isSendToServer = true;
        synchronized (this) {
            pending.put(msg.seqId, msg);
        }
        store(msg);
        notifyEvent(new GroupMessageEvent(msg));
        updateSession(msg, false);
        GChatMsgSender.sendGrpChatMsg((int) msg.groupId, (int) msg.folderId, msg.seqId, msg.msgText, "", 0, null);
    }

    private void onSendResult(long seqId, boolean success) {
        ImGroupMsgInfo msg;
        synchronized (this) {
            msg = pending.remove(seqId);
        }
        if (msg == null) {
            return;
        }
        msg.sendType = success ? ImGroupMsgInfo.SENDED : ImGroupMsgInfo.NOT_SENDED;
        store(msg);
        notifyEvent(new GroupMessageReceivedEvent(msg));
    }

    private void onReceived(long fromUid, int groupId, int folderId, long seqId, String text) {
        LoginApi loginApi = host.getComponentById(2, LoginApi.class);
        if (loginApi != null && fromUid == loginApi.getUid()) {
            // My own message, already kept when it was sent.
            return;
        }
        long now = System.currentTimeMillis();
        ImGroupMsgInfo msg = new ImGroupMsgInfo(fromUid, groupId, folderId, seqId, now / 1000, now, text, nickOf(fromUid));
        msg.sendType = ImGroupMsgInfo.SENDED;
        boolean open;
        synchronized (this) {
            open = openChat != null && openChat.equals(new Pair<>(msg.groupId, msg.folderId));
        }
        msg.readType = open ? ImGroupMsgInfo.READ : ImGroupMsgInfo.NOT_READ;
        store(msg);
        notifyEvent(new GroupMessageEvent(msg));
        updateSession(msg, !open);
    }

    private void store(ImGroupMsgInfo msg) {
        msgStore.saveMessage(MsgConverter.toEntity(msg));
    }

    private String nickOf(long uid) {
        MemberDao members = host.getComponentById(102, MemberDao.class);
        GroupMemberInfo member = members != null ? members.getMember(uid) : null;
        return member != null && member.nickName != null ? member.nickName : "";
    }

    private void updateSession(ImGroupMsgInfo msg, boolean unread) {
        ChatSessionManager sessionManager = host.getComponentById(102, ChatSessionManager.class);
        if (sessionManager == null) {
            return;
        }
        int count;
        synchronized (this) {
            Pair<Long, Long> key = new Pair<>(msg.groupId, msg.folderId);
            Integer old = unreadCounts.get(key);
            count = (old == null ? 0 : old) + (unread ? 1 : 0);
            unreadCounts.put(key, count);
        }
        GroupChatSessionItem item = new GroupChatSessionItem();
        item.setMsgInfo(msg);
        item.setFolderId(msg.folderId);
        item.setMsgId(msg.id);
        item.setLastMsg(msg.msgText);
        item.setUnreadCount(count);
        item.setType(ChatSessionType.GROUP_CHAT_SESSION);
        sessionManager.addSession(item);
    }

    private void notifyEvent(com.yy.app.velrilor.basesdk.event.BaseParam event) {
        EventListener eventListener = host.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    /**
     * The group chat callbacks of the IM SDK; those the app does not use are left empty.
     */
    private class GroupChatHandler extends GChatHandler {

        @Override
        public void onRecvGChatMsg(long fromId, int fromTerminal, int appId, int topSid, int subSid, long seqId,
                                   String gcCookie, String msg, int msgType) {
            // Each message also arrives as onRecvGChatMsg2, which keeps it.
        }

        @Override
        public void onRecvGChatMsg2(long fromId, int fromTerminal, int appId, int topSid, int subSid, long seqId,
                                    String gcCookie, String msg, int msgType, Map<Integer, String> extraInfo) {
            onReceived(fromId, topSid, subSid, seqId, msg);
        }

        @Override
        public void onSendGChatMsgRes(int res, int topSid, long seqId, int subSid, long instantTimeStamp) {
            onSendResult(seqId, res == 0);
        }

        @Override
        public void onSendGChatMsgTimeout(int topSid, int subSid, long seqId) {
            onSendResult(seqId, false);
        }

        @Override
        public void onGChatMutalLoginSyncMsg(int spid, int subSid, int resource, long seqId, SyncGroupMessage chatMsg) {
        }

        @Override
        public void onGChatMutalLoginSyncMsg2(int spid, int subSid, int resource, int appid, long seqId,
                                              SyncGroupMessage chatMsg) {
        }

        @Override
        public void onGetGrpChatUnreadMsgCntByTimestampRes(int res, int seqId, int size, int totalSize, int rstSize) {
        }

        @Override
        public void onGetGrpChatUnreadMsgByTimestampRes(int res, int seqId, int size, ArrayList<GroupMessage> rstMsgList) {
        }

        @Override
        public void onGrpChatMsgPopInfoRes(int reqSeqId, int isPopBox, int linkType, int linkId) {
        }

        @Override
        public void onCheckTokenRes(int res) {
        }

        @Override
        public void onGetAllGroupMsgReadCntRes(Map<Integer, GroupReadCount> gseqReadCntMap) {
        }

        @Override
        public void onGChatMsgAuthRes(int authRes, int groupId, int cookieBegin, int cookieEnd) {
        }

        @Override
        public void onMutalLoginSyncGChatReadInfo(int ackType, ArrayList<GroupReadInfo> readInfoList) {
        }

        @Override
        public void onGetGrpChatHistoryMsgRes(int res, int topSid, int subSid, int seqId, ArrayList<GroupMessage> rstMsgList) {
        }

        @Override
        public void onGChatMsgBanRes(int disableChat, int groudId, int billId) {
        }

        @Override
        public void onImRevertGrpMsgRes(long seqId, int isSelf, int isImMsg, long revertUid, int result) {
        }

        @Override
        public void onImRevertGrpMsgNotify(long msgId, int isImMsg, int revertGrpId, long revertImUid, int sid) {
        }
    }
}
