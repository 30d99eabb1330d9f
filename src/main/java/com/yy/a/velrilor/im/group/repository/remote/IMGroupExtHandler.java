/*
 * Receives group protocol messages, each routed by the numeric id on its OnMessage annotation, and
 * turns them into local conversation entries, group-manager updates and broadcast events. Every
 * collaborator is fetched from the shared ComponentHost by a numeric id: the event listener under
 * 3, the login API under 2, and the settings, group, conversation and member managers under 102.
 * Join results, rejections, join requests and invitations each add a ConversationInfo, and its
 * type value tells them apart. The join and reject paths also drop the group from GroupManager
 * before recording the conversation.
 */
package com.yy.a.velrilor.im.group.repository.remote;

import android.os.Looper;

import com.im.protocol.group.ImGroup;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.basesdk.im.group.event.GroupInfoEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMsgRangeEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupRejectEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupTimestampEvent;
import com.yy.a.velrilor.basesdk.im.conversation.ConversationManager;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.Map;

public class IMGroupExtHandler extends com.im.dispatch.ImHandler {

    /**
     * Source of every collaborator; most steps check a lookup's result for null and skip the step
     * when it is absent.
     */
    private ComponentHost host;

    public IMGroupExtHandler(Looper looper, ComponentHost host) {
        super(looper);
        this.host = host;
    }


    /**
     * On code 200 the reply becomes a top-level GroupInfo, with subGroupId equal to gid. Values
     * sit where the code puts them: authMode in unreadCount and logoUrl in groupName, so listeners
     * reading the event must look there. Any other code sends a GroupInfoEvent with null info and
     * the same code, so a null info marks failure.
     */
    @com.im.dispatch.ImHandler.OnMessage(id = 43008)
    public void onGetGroupByAliasIdRes(int resCode, int gid, int ownerId, long createTime, int authMode,
                                       String logoUrl) {
        Logger.info(this, "onGetGroupByAliasIdRes resCode=" + resCode + ",authMode=" + authMode);
        if (resCode == 200) {
            GroupInfo groupInfo = new GroupInfo();

            groupInfo.groupId = gid;
            groupInfo.subGroupId = gid;
            groupInfo.ownerId = ownerId;
            groupInfo.unreadCount = authMode;
            groupInfo.groupName = logoUrl;
            groupInfo.createTime = createTime;

            EventListener listener = host.getComponentById(3, EventListener.class);
            if (listener != null) {
                listener.onEvent(new GroupInfoEvent(groupInfo, resCode));
            }
        } else {
            EventListener listener = host.getComponentById(3, EventListener.class);
            if (listener != null) {
                listener.onEvent(new GroupInfoEvent(null, resCode));
            }
        }
    }

    @com.im.dispatch.ImHandler.OnMessage(id = 43002)
    public void onJoinGroupOrFolderRes(int resCode, long uid, int gid, int fid, long adminUid, byte addType) {
        Logger.info(this, "onJoinGroupOrFolderRes resCode = " + resCode + ", userId = " + uid + ", groupId = " + gid
                + ", folderId = " + fid + ", adminUid = " + adminUid + ", addType = " + addType);

        LoginApi loginApi = host.getComponentById(2, LoginApi.class);
        GroupSettingsManager gsManager = host.getComponentById(102, GroupSettingsManager.class);

        // Results for any uid other than the logged-in user are dropped before any state change or
        // event.
        if (uid != loginApi.getUid()) {
            return;
        }

        // A zero folder id means the group itself, so gid stands in. For example, gid 1001 with
        // fid 0 gives xfid 1001, while fid 1005 keeps 1005. Every later step and the emitted event
        // use xfid.
        int xfid = (fid == 0) ? gid : fid;
        // When settings report the pair as in range, the handler returns without touching
        // conversations and without sending GroupMsgRangeEvent.
        if (gsManager.isInRange(gid, xfid)) {
            return;
        }

        // 成功入群的本地同步
        if (resCode == 200) {
            ConversationManager conversationManager = host.getComponentById(102,
                    ConversationManager.class);
            ConversationInfo conversationInfo = new ConversationInfo();

            conversationInfo.setType(9);
            conversationInfo.setTimestamp(gid);
            conversationInfo.setSequence((long) xfid);
            conversationInfo.setLastMessageTime(System.currentTimeMillis());
            conversationManager.add(conversationInfo);
        } else if (resCode == 10114 || resCode == 10119) {
            GroupManager groupManager = host.getComponentById(102, GroupManager.class);
            if (groupManager != null) {
                GroupInfo groupInfo = groupManager.removeGroup(gid, xfid);

                ConversationManager conversationManager = host.getComponentById(102,
                        ConversationManager.class);
                ConversationInfo conversationInfo = new ConversationInfo();

                conversationInfo.setType(5);
                conversationInfo.setTimestamp(gid);
                conversationInfo.setSequence((long) xfid);

                if (groupInfo != null) {
                    conversationInfo.setTitle(groupInfo.groupName);
                    conversationInfo.setLastMessage(groupInfo.name);
                } else {
                    groupManager.updateGroupFlag(gid, xfid, false);
                }

                conversationInfo.setLastMessageTime(System.currentTimeMillis());
                conversationManager.add(conversationInfo);
            }
        }

        // Reached for every result code that passed the two early returns, including codes other
        // than 200, 10114 and 10119.
        EventListener listener = host.getComponentById(3, EventListener.class);
        if (listener != null) {
            listener.onEvent(new GroupMsgRangeEvent(resCode, gid, xfid));
        }
    }

    /**
     * Unlike the join handler, fid is used as given with no zero-to-gid substitution, so a
     * rejection with fid 0 removes and records the pair (gid, 0). The conversation steps mirror
     * the 10114/10119 branch of onJoinGroupOrFolderRes.
     */
    @com.im.dispatch.ImHandler.OnMessage(id = 43011)
    public void onRejectUserJoinGrpOrFld(int gid, int fid, long uid, long operatorUid, String reason, byte addway) {

        Logger.info(this, "onRejectUserJoinGrpOrFld groupId:%d, folderId:%d, reason:%s", gid, fid, reason);

        GroupManager groupManager = host.getComponentById(102, GroupManager.class);
        if (groupManager != null) {
            GroupInfo groupInfo = groupManager.removeGroup(gid, fid);

            ConversationManager conversationManager = host.getComponentById(102,
                    ConversationManager.class);
            ConversationInfo conversationInfo = new ConversationInfo();

            conversationInfo.setType(5);
            conversationInfo.setTimestamp(gid);
            conversationInfo.setSequence((long) fid);

            if (groupInfo != null) {
                conversationInfo.setTitle(groupInfo.groupName);
                conversationInfo.setLastMessage(groupInfo.name);
            } else {
                groupManager.updateGroupFlag(gid, fid, false);
            }

            conversationInfo.setLastMessageTime(System.currentTimeMillis());
            conversationManager.add(conversationInfo);
        }

        // The reject event is sent after any local cleanup, and also when no GroupManager is
        // available.
        EventListener listener = host.getComponentById(3, EventListener.class);
        if (listener != null) {
            listener.onEvent(new GroupRejectEvent(gid, fid, uid, operatorUid, reason));
        }
    }

    // 接收申请入群消息
    @com.im.dispatch.ImHandler.OnMessage(id = 43030)
    public void onRecvJoinGroupRequest(int gid, long uid, String additionalMsg) {
        Logger.info("IMGroupExtHandler", "onRecvJoinGroupRequest gid:%d, uid:%d, authMsg:%s", gid, uid, additionalMsg);

        //提前去缓存用户信息
        if (host != null) {
            MemberDao memberDao = host.getComponentById(102, MemberDao.class);
            if (memberDao != null) {
                memberDao.getMemberCached(uid, true);
            }
        }

        ConversationManager conversationManager = host.getComponentById(102,
                ConversationManager.class);

        // A type-7 conversation stores the applicant uid as timestamp, gid as sequence and the
        // request text as title; the unread count is set to the same 7 as the type.
        ConversationInfo conversationInfo = new ConversationInfo();
        conversationInfo.setUnreadCount(7);
        conversationInfo.setType(7);
        conversationInfo.setTimestamp(uid);
        conversationInfo.setSequence((long) gid);
        conversationInfo.setTitle(additionalMsg);
        conversationInfo.setLastMessageTime(System.currentTimeMillis());

        // The entry is always built; only its insertion depends on the conversation manager being
        // present.
        if (conversationManager != null) {
            conversationManager.add(conversationInfo);
        }
    }

    // 获取群或文件夹成员对应的用户角色
    @com.im.dispatch.ImHandler.OnMessage(id = 43047)
    public void onGetGroupOrFoldRoleList(int gid, Map<Integer, ImGroup.FolderRoles> fRoleMap, Map<Integer, ImGroup.SubFolderRoles> sfRoleMap) {

        Logger.info("IMGroupExtHandler", "onGetGroupOrFoldRoleList gid: %d", gid);
        for (Map.Entry<Integer, ImGroup.FolderRoles> e : fRoleMap.entrySet()) {
            if (e.getKey() == gid) {
                for (Map.Entry<Long, Byte> ee : e.getValue().roles.entrySet()) {
                    if (ee.getValue() == 0) {
                        EventListener listener = host.getComponentById(3,
                                EventListener.class);
                        if (listener != null) {
                            listener.onEvent(new GroupTimestampEvent(gid, ee.getKey()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Records an invitation as a type-14 conversation: inviter adminUid in timestamp, gid in
     * sequence, fid in level, grpCate in rank, addtype in order and logoUrl in title. gName and
     * uid are not stored.
     */
    @com.im.dispatch.ImHandler.OnMessage(id = 43026)
    public void onInviteUserToGroupOrFolder(int gid, int fid, long uid, long adminUid, int grpCate, String logoUrl, String gName, int addtype) {

        Logger.info("IMGroupExtHandler", "onInviteUserToGroupOrFolder gid:%d, fid:%d, type:%d", gid, fid, addtype);

        ConversationManager conversationManager = host.getComponentById(102,
                ConversationManager.class);
        ConversationInfo conversationInfo = new ConversationInfo();

        conversationInfo.setUnreadCount(14);
        conversationInfo.setType(14);
        conversationInfo.setTimestamp(adminUid);
        conversationInfo.setSequence(gid);
        conversationInfo.setLevel(fid);
        conversationInfo.setRank(grpCate);
        conversationInfo.setOrder(addtype);
        conversationInfo.setTitle(logoUrl);
        conversationInfo.setLastMessageTime(System.currentTimeMillis());

        conversationManager.add(conversationInfo);

        // Any local copy of the pair is removed. Unlike the join and reject handlers,
        // updateGroupFlag(false) runs only when removeGroup returned a record.
        GroupManager groupManager = host.getComponentById(102, GroupManager.class);
        if (groupManager != null) {
            GroupInfo groupInfo = groupManager.removeGroup(gid, fid);
            if (groupInfo != null) {
                groupManager.updateGroupFlag(gid, fid, false);
            }
        }
    }

    /**
     * Logs only; the invite result and the per-user map are not acted on.
     */
    @com.im.dispatch.ImHandler.OnMessage(id = 43056)
    public void onInviteJoinGrpOrFldRes(Integer gid, Integer fid, Long uid, Integer reason,
                                        Map<Long, Integer> ulist) {
        Logger.info("IMGroupExtHandler", "onInviteJoinGrpOrFldRes");
    }

    /**
     * The parameters only reach the log. The one effect is enabling all groups in GroupManager,
     * skipped when the host or the manager is missing.
     */
    @com.im.dispatch.ImHandler.OnMessage(id = 43027)
    public void onAcceptedInvitationToGroupOrFolderNotify(int resCode,int gid,int fid,long inviterUid,long inviteeUid,
                                                          int authMode,boolean add) {
        Logger.info(this, "onAcceptedInvitationToGroupOrFolderNotify rescode:%d, gid:%d, fid:%d", resCode, gid, fid);
        if (host != null) {
            GroupManager groupManager = host.getComponentById(102, GroupManager.class);
            if (groupManager != null) {
                groupManager.setAllGroupsEnabled(true);
            }
        }
    }

    /**
     * Has the same single effect as the preceding handler, for an invitation accepted from a
     * channel.
     */
    @com.im.dispatch.ImHandler.OnMessage(id = 43027)
    public void onAcceptedInvitationToGroupFromChannelNotify(int resCode,int gid,long inviterUid,long inviteeUid) {
        Logger.info(this, "onAcceptedInvitationToGroupFromChannelNotify resCode:%d, groupId:%d", resCode, gid);
        if (host != null) {
            GroupManager groupManager = host.getComponentById(102, GroupManager.class);
            if (groupManager != null) {
                groupManager.setAllGroupsEnabled(true);
            }
        }
    }

    /**
     * Kick notices are received here but produce no local change or event.
     */
    @com.im.dispatch.ImHandler.OnMessage(id = 43009)
    public void onKickGrpOrFldMemberNotify(int resCode, int gId, int fId, long adminUid, String reason, boolean isCancel,
                                           ArrayList<Long> memberIds, ArrayList<Long> memberNames,
                                           Map<Long, Integer> memberRoleRatio, Map<Long, String> memberNickNames
    ) {
    }

}
