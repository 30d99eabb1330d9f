/*
 * Converts group protocol replies into GroupInfo and GroupMemberInfo objects and forwards them to
 * a single GroupEventListener. Group lists, group details and folder briefs become flat GroupInfo
 * lists; group details share the onGroupPropertyLoaded callback with folder briefs. In these
 * lists, a top-level group carries subGroupId equal to groupId. Receive-mode changes, quits,
 * member-info saves and detailed member lists are forwarded with their result codes. Most
 * remaining ImGroupHandler callbacks are overridden with empty bodies.
 */
package com.yy.a.velrilor.im.group.repository.remote;

import android.os.Looper;

import com.im.protocol.group.ImGroup;
import com.im.outlet.group.ImGroupHandler;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.group.msgmode.MsgRcvModeConverter;
import com.yy.a.velrilor.im.group.repository.GroupInfoMapper;
import com.yy.a.velrilor.im.group.repository.convert.GroupInfoConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMGroupHandler extends ImGroupHandler {

    /**
     * May be null. Every forwarding method checks it, so a handler built without a listener still
     * parses replies but delivers nothing.
     */
    GroupEventListener listener;

    public IMGroupHandler(Looper looper, GroupEventListener listener) {
        super(looper);

        this.listener = listener;
    }

    @Override
    @com.im.dispatch.ImHandler.OnMessage(id = 43004)
    public void onGetGroupListRes(Map<Integer, ImGroup.GroupFolders> groupList) {

        // The key of groupList is the group id. Each value's folderModes goes from folder id to a
        // receive-mode code.
        List<GroupInfo> result = new ArrayList<>();

        // One top-level record per group, with role 0 and subGroupId equal to groupId, is added
        // before that group's folder records.
        for (Map.Entry<Integer, ImGroup.GroupFolders> e : groupList.entrySet()) {
            GroupInfo info = new GroupInfo();
            info.groupId = e.getKey();
            info.subGroupId = info.groupId;
            info.role = 0;
            result.add(info);
            for (Map.Entry<Integer, Integer> e2 : e.getValue().folderModes.entrySet()) {
                Integer fId = e2.getKey();
                // Entries keyed by 0 or by the group's own id describe the group itself and set
                // the top-level record's mode; any other key becomes a role-1 folder record. For
                // group 1001 with folderModes {0:2, 1005:1}, the result holds (1001, 1001, role 0,
                // mode from 2) and then (1001, 1005, role 1, mode from 1).
                if (fId != info.groupId && fId != 0) {
                    GroupInfo newInfo = new GroupInfo();
                    newInfo.subGroupId = fId;
                    newInfo.groupId = info.groupId;
                    newInfo.role = 1;
                    newInfo.msgRcvMode = MsgRcvModeConverter.fromCode(e2.getValue());
                    result.add(newInfo);
                    continue;
                }
                // When both 0 and the group id appear, whichever the map yields last sets the
                // mode. With neither, the top-level mode keeps whatever value a new GroupInfo
                // starts with.
                info.msgRcvMode = MsgRcvModeConverter.fromCode(e2.getValue());
            }
        }

        // The whole list is delivered once, after every group is processed; an empty map yields an
        // empty list.
        if (listener != null) {
            listener.onGroupListLoaded(result);
        }


    }

    /**
     * The leading Long argument is not read. Each detail is mapped and then marked top-level by
     * copying groupId into subGroupId.
     */
    @Override
    @com.im.dispatch.ImHandler.OnMessage(id = 43001)
    public void onGetGroupPropertyRes(Long groupName, Map<Integer, ImGroup.GroupDetail> groupList) {

        Logger.info(this, "queryGroupTest onGetGroupPropertyRes ");

        List<GroupInfo> result = new ArrayList<>();
        for (Map.Entry<Integer, ImGroup.GroupDetail> e : groupList.entrySet()) {
            GroupInfo info = GroupInfoMapper.fromGroupProto(e.getValue());
            info.subGroupId = info.groupId;
            result.add(info);
        }

        if (listener != null) {
            listener.onGroupPropertyLoaded(result);
        }
    }

    /**
     * Folder briefs are mapped one by one and tagged with the owning gId, which overwrites
     * whatever groupId the mapper set; subGroupId stays as the mapper produced it. Results go
     * through the same onGroupPropertyLoaded callback as group details.
     */
    @Override
    @com.im.dispatch.ImHandler.OnMessage(id = 43005)
    public void onGetFolderPropertyRes(int gId, Map<Integer, ImGroup.GroupBrief> mapFoldersBrief) {

        Logger.info(this, "queryGroupTest onGetFolderPropertyRes gid:%d " + gId);

        List<GroupInfo> result = new ArrayList<>();
        for (Map.Entry<Integer, ImGroup.GroupBrief> e : mapFoldersBrief.entrySet()) {
            GroupInfo info = GroupInfoMapper.fromGroupBriefProto(e.getValue());
            info.groupId = gId;
            result.add(info);
        }

        if (listener != null) {
            listener.onGroupPropertyLoaded(result);
        }
    }

    /**
     * Carries no message id annotation and only logs; simple folder properties are not forwarded.
     */
    @Override
    public void onGetFolderSimplePropertyRes(int gId, Map<Integer, ImGroup.FolderSimple> mapFolderSimples) {
        Logger.info(this, "queryGroupTest onGetFolderSimplePropertyRes gid:%d " + gId);
    }

    /**
     * Only code 200 reaches the listener. Failed mode changes are dropped silently, so the
     * listener sees only successful changes.
     */
    @Override
    @com.im.dispatch.ImHandler.OnMessage(id = 43003)
    public void onSetGrpMsgRcvModeRes(int resCode, int confId, int sub_confId, int mode) {
        if (resCode == 200 && listener != null) {
            listener.onGroupMsgRcvModeChanged(confId, sub_confId, mode);
        }
    }

    /**
     * Forwards every result code, success or not, and leaves the check to the listener; the log
     * reports whether it was 200.
     */
    @Override
    @com.im.dispatch.ImHandler.OnMessage(id = 43013)
    public void onQuitGroupOrFolderNotify(int resCode, int gId, int fId, long uid, boolean deleteMsg) {
        Logger.info(this, "onQuitGroupOrFolderNotify issuccess " + (resCode == 200));
        if (listener != null) {
            listener.onQuitGroupOrFolder(resCode, gId, fId, uid, deleteMsg);
        }
    }

    @Override
    @com.im.dispatch.ImHandler.OnMessage(id = 43037)
    public void onSetGMemberInfoRes(int resCode, int gId, long uid, String stage_h5_url, int ratio, String gName, String gTitle, String gSign, String extra, boolean isNameChanged) {
        Logger.info(this, "onSetGMemberInfoRes");
        if (listener != null) {
            // The member object is built from the reply fields even on failure, and success is
            // passed separately as resCode == 200.
            listener.onMemberInfoSet(resCode == 200, new GroupMemberInfo(gId, uid, stage_h5_url, ratio, gName, gTitle, gSign, extra, isNameChanged));
        }
    }

    /**
     * The result code is passed through unchanged alongside the converted list, so the listener
     * must check it.
     */
    @Override
    @com.im.dispatch.ImHandler.OnMessage(id = 43039)
    public void onGetDetailGMemberInfoRes(int resCode, ArrayList<ImGroup.UserInfo> list) {
        Logger.info(this, "onGetDetailGMemberInfoRes");
        if (listener != null) {
            listener.onDetailMembersLoaded(resCode, GroupInfoConverter.toGroupInfoList(list));
        }
    }

    /**
     * From here on the overrides have empty bodies and only satisfy ImGroupHandler. Join results,
     * rejections, join requests, invitations, accepted invitations and role lists with these
     * method names are acted on by IMGroupExtHandler's annotated methods.
     */
    @Override
    public void onAcceptedInvitationToGroupFromChannelNotify(int resCode, int groupId, long inviterUid, long inviteeUid) {}

    @Override
    public void onAcceptedInvitationToGroupOrFolderNotify(int resCode, int groupId, int folderId, long inviterUid,
            long inviteeUid, int authMode, boolean add) {}

    @Override
    public void onAddGrpListRes(int resCode) {}

    @Override
    public void onAddNewUserToGroupOrFolder(int resCode, boolean isNew, int groupId, int folderId, long uid,
            long adminUid, byte addType) {}

    @Override
    public void onBindGroupWithChannelRes(int resCode, int groupId, int folderId, long channelId) {}

    @Override
    public void onCopyMemberToFolderNotify(int resCode, long uid, int groupId, int srcFolderId, int destFolderId,
            Collection<Long> uids) {}

    @Override
    public void onDismissFld(int resCode, int groupId, int folderId, long uid, String reason) {}

    @Override
    public void onDismissGrp(int resCode, int groupId, long uid, String reason, String groupName) {}

    @Override
    public void onGMemberInfoChange(int groupId, long uid, String stageH5Url, int ratio, String gName, String gTitle,
            String gSign, String extra, boolean isNameChanged) {}

    @Override
    public void onGetDiscussGroupListRes(int resCode, Map<Integer, ImGroup.GroupFolders> groupList) {}

    @Override
    public void onGetGroupAliasRes(Map<Integer, String> aliasMap) {}

    @Override
    public void onGetGroupBindWithChannelInfoRes(Collection<ImGroup.ChannelBinding> groupChannels) {}

    @Override
    public void onGetGroupByAlaisIdRes(int resCode, int groupId, int ownerId, long createTime, int authMode,
            String logoUrl) {}

    @Override
    public void onGetGroupFoldersRes(int groupId, Map<Integer, ImGroup.Folder> folderMap, Map<Integer, ImGroup.Folder> subFolderMap) {}

    /**
     * A list timeout produces no callback, so a listener waiting on onGroupListLoaded is not told.
     */
    @Override
    public void onGetGroupListTimeout(int code) {}

    @Override
    public void onGetGroupLogoUrlRes(Map<Integer, String> logoUrls) {}

    @Override
    public void onGetGroupMemberPagesRes(int resCode, int groupId, int folderId, int pageCount) {}

    @Override
    public void onGetGroupOrFoldRoleList(int groupId, Map<Integer, ImGroup.FolderRoles> fRoleMap, Map<Integer, ImGroup.SubFolderRoles> sfRoleMap) {}

    @Override
    public void onGetGroupPageMembersRes(int groupId, int folderId, Collection<Long> uids, int page) {}

    @Override
    public void onGetGroupSimplePropertyRes(Map<Integer, ImGroup.GroupSimple> groupMap) {}

    @Override
    public void onGetGrpFldChatBanListNotify(int resCode, Map<Integer, ImGroup.ChatBan> banMap) {}

    @Override
    public void onGetImportChannelTimesRes(int resCode, Map<Long, Integer> importTimes) {}

    @Override
    public void onGroupLogoUrlUpdatedBroc(int groupId, int folderId, long uid, String logoUrl, int logoIndex) {}

    @Override
    public void onGroupOrFoldAdminRevokeNotify(int resCode, int groupId, int folderId, long adminUid, long uid) {}

    @Override
    public void onGroupOrFoldAdminSetNotify(int resCode, int groupId, int folderId, long adminUid, long uid) {}

    @Override
    public void onGrpFldBanMe(long uid, int groupId, int folderId, int endTime, String reason) {}

    @Override
    public void onGrpFldUnbanMe(long uid, int groupId, int folderId) {}

    @Override
    public void onImGetGroupMemberSumRes(int groupId, int folderId, int sum) {}

    @Override
    public void onImGetGroupSignRes(int groupId, String sign) {}

    @Override
    public void onImGetNonGroupMemberRes(int groupId, int folderId, Collection<Long> uids, int page) {}

    @Override
    public void onImportChannelRes(Integer result, Integer groupId, Integer folderId, Long channelId,
            Map<Integer, ImGroup.Newbie> newbieMap, Set<Long> shieldIds, Set<Long> labelIds) {}

    @Override
    public void onImportChannelRoc(Integer result, Integer groupId, Long channelId, Long adminUid,
            Map<Integer, ImGroup.Newbie> newbieMap, Set<Long> shieldIds, Set<Long> labelIds) {}

    @Override
    public void onInviteJoinDiscussionGroupNotify(int groupId, int folderId, long inviterUid, ArrayList<Long> uids) {}

    @Override
    public void onInviteJoinGrpOrFldRes(Integer gid, Integer fid, Long uid, Integer reason,
            Map<Long, Integer> ulist) {}

    @Override
    public void onInviteToGroupFromChannel(int resCode, long operatorUid, long channelId, int groupId,
            String groupName, String logoUrl) {}

    @Override
    public void onInviteUserToGroupOrFolder(int gid, int fid, long uid, long adminUid, int grpCate, String logoUrl,
            String gName, int addtype) {}

    @Override
    public void onJoinGroupOrFolderRes(int resCode, long uid, int gid, int fid, long adminUid, byte addType) {}

    @Override
    public void onJoinGroupWithVerifyNotifyRes(int resCode, int groupId, int folderId, long uid, long adminUid,
            String reason) {}

    @Override
    public void onKickGrpOrFldMemberNotify(int resCode, int groupId, int folderId, long adminUid, String reason,
            boolean isCancel, ArrayList<Long> memberIds, ArrayList<Long> removedIds, Map<Long, Integer> roleMap,
            Map<Long, String> nickMap) {}

    @Override
    public void onKickUserOutOfGrpOrFldRes(int resCode, int groupId, int folderId, long adminUid, String reason,
            boolean isCancel, ArrayList<Long> memberIds, ArrayList<Long> removedIds, Map<Long, Integer> roleMap,
            Map<Long, String> nickMap) {}

    @Override
    public void onNewDiscussionGroupNotify(int groupId, int folderId, long creatorUid, ArrayList<Long> uids) {}

    @Override
    public void onNewFolderSimplePropsRes(int groupId, ImGroup.FolderSimple folder) {}

    @Override
    public void onNewGroupDetialPropsRes(ImGroup.GroupDetail group) {}

    @Override
    public void onNewGroupFolderBroc(int resCode, int groupId, int folderId, long uid) {}

    @Override
    public void onNewGroupNotify(int resCode, int groupId, int folderId, long uid) {}

    @Override
    public void onNotifyGroupPropsChange(int groupId, long uid, Map<String, String> props) {}

    @Override
    public void onNotifyNewFolder(int groupId, ImGroup.NewFolder folder) {}

    @Override
    public void onQuitDiscussionGroupNotify(int groupId, int folderId, long uid) {}

    @Override
    public void onRecvJoinFolderRequest(int groupId, int folderId, long uid, String authMsg) {}

    @Override
    public void onRecvJoinGroupRequest(int groupId, long uid, String authMsg) {}

    @Override
    public void onRejectUserJoinGrpOrFld(int groupId, int folderId, long uid, long operatorUid, String reason,
            byte addWay) {}

    @Override
    public void onRejectUserJoinGrpOrFldBroc(int groupId, int folderId, long uid, long operatorUid, String reason) {}

    @Override
    public void onRejectUserJoinGrpOrFldRes(int groupId, int folderId, long uid, long operatorUid) {}

    @Override
    public void onRevokeGroupOrFoldAdminRes(int resCode, int groupId, int folderId, long adminUid, long uid) {}

    /**
     * The only empty override here that carries a message id annotation; alias-set results under
     * 43034 reach no listener.
     */
    @Override
    @com.im.dispatch.ImHandler.OnMessage(id = 43034)
    public void onSetGroupAliasRes(int resCode, int groupId, String alias) {}

    @Override
    public void onSetGroupOrFoldAdminRes(int resCode, int groupId, int folderId, long adminUid, long uid) {}

    @Override
    public void onUpdateGroupPropsRes(int resCode, int groupId, Map<String, String> props) {}

}
