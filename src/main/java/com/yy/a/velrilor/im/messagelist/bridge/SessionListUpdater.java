package com.yy.a.velrilor.im.messagelist.bridge;

import android.content.Context;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.GroupChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Collections;
import java.util.List;

/**
 * Rebuilds the session list of a MessageListBridge, on whatever thread runs it: each 1v1 session
 * gets its peer's remark or nickname and portrait, each group session its group's name and icon,
 * the system session its fixed title, and every chat its draft (kept in the avatar url, which
 * the renderers show as the draft). The list is then sorted newest first and the bridge told.
 */
public class SessionListUpdater implements Runnable {

    private final Context context;
    private final MessageListBridge bridge;

    public SessionListUpdater(Context context, MessageListBridge bridge) {
        this.context = context.getApplicationContext();
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.setUpdateRunning(true);
        try {
            List<ChatSessionItem> sessions = bridge.getSessionList();
            if (sessions != null) {
                ChatSessionManager drafts = ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class);
                for (ChatSessionItem session : sessions) {
                    if (session.getType() == ChatSessionType.IM_CHAT_SESSION) {
                        fill((ImChatSessionItem) session, drafts);
                    } else if (session.getType() == ChatSessionType.GROUP_CHAT_SESSION) {
                        fill((GroupChatSessionItem) session, drafts);
                    } else if (session.getType() == ChatSessionType.SYSTEM_MSG_SESSION) {
                        session.setTitle(context.getString(R.string.str_msg_notice));
                    }
                }
                Collections.sort(sessions);
            }
            bridge.refreshList();
        } catch (Exception e) {
            Logger.error(this, e);
        } finally {
            bridge.setUpdateRunning(false);
            bridge.notifyUpdateFinished();
        }
    }

    private void fill(ImChatSessionItem session, ChatSessionManager drafts) {
        GroupMemberInfo contact = bridge.getImContact(session.getPeerUid());
        if (contact != null) {
            session.setTitle(CollectionUtils.isEmpty(contact.extraInfo) ? contact.nickName : contact.extraInfo);
            session.setExtraInfo(contact.getAvatarLogo());
        }
        if (CollectionUtils.isEmpty(session.getTitle())) {
            session.setTitle(String.valueOf(session.getPeerUid()));
        }
        if (drafts != null) {
            session.setAvatarUrl(drafts.getSessionName(session.getPeerUid()));
        }
    }

    private void fill(GroupChatSessionItem session, ChatSessionManager drafts) {
        GroupInfo group = bridge.getGroupInfo((int) session.getGroupId(), (int) session.getFolderId());
        if (group != null) {
            session.setTitle(group.name);
            session.setExtraInfo(group.groupName);
        }
        if (CollectionUtils.isEmpty(session.getTitle())) {
            session.setTitle(String.valueOf(session.getGroupId()));
        }
        if (drafts != null) {
            session.setAvatarUrl(drafts.getSessionNameOf(session.getGroupId(), session.getFolderId()));
        }
    }
}
