package com.im.outlet.group;

import android.os.Looper;

import com.im.dispatch.ImHandler;
import com.im.protocol.group.ImGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The IM SDK's group callbacks: groups, folders (sub groups), their members and admins. A callback
 * marked with a message id runs on the handler's looper when MessageRouter hands that message on;
 * the others carry no message id, so nothing calls them.
 */
public abstract class ImGroupHandler extends ImHandler {

    public ImGroupHandler(Looper looper) {
        super(looper);
    }

    @MessageId(43004)
    public abstract void onGetGroupListRes(Map<Integer, ImGroup.GroupFolders> groupList);

    @MessageId(43001)
    public abstract void onGetGroupPropertyRes(Long groupName,
            Map<Integer, ImGroup.GroupDetail> groupList);

    @MessageId(43005)
    public abstract void onGetFolderPropertyRes(int gId,
            Map<Integer, ImGroup.GroupBrief> mapFoldersBrief);

    public abstract void onGetFolderSimplePropertyRes(int gId,
            Map<Integer, ImGroup.FolderSimple> mapFolderSimples);

    @MessageId(43003)
    public abstract void onSetGrpMsgRcvModeRes(int resCode, int confId, int sub_confId, int mode);

    @MessageId(43013)
    public abstract void onQuitGroupOrFolderNotify(int resCode, int gId, int fId, long uid,
            boolean deleteMsg);

    @MessageId(43037)
    public abstract void onSetGMemberInfoRes(int resCode, int gId, long uid, String stage_h5_url,
            int ratio, String gName, String gTitle, String gSign, String extra,
            boolean isNameChanged);

    @MessageId(43039)
    public abstract void onGetDetailGMemberInfoRes(int resCode, ArrayList<ImGroup.UserInfo> list);

    public abstract void onAcceptedInvitationToGroupFromChannelNotify(int resCode, int groupId,
            long inviterUid, long inviteeUid);

    @MessageId(43027)
    public abstract void onAcceptedInvitationToGroupOrFolderNotify(int resCode, int groupId,
            int folderId, long inviterUid, long inviteeUid, int authMode, boolean add);

    public abstract void onAddGrpListRes(int resCode);

    public abstract void onAddNewUserToGroupOrFolder(int resCode, boolean isNew, int groupId,
            int folderId, long uid, long adminUid, byte addType);

    public abstract void onBindGroupWithChannelRes(int resCode, int groupId, int folderId,
            long channelId);

    public abstract void onCopyMemberToFolderNotify(int resCode, long uid, int groupId,
            int srcFolderId, int destFolderId, Collection<Long> uids);

    public abstract void onDismissFld(int resCode, int groupId, int folderId, long uid,
            String reason);

    public abstract void onDismissGrp(int resCode, int groupId, long uid, String reason,
            String groupName);

    public abstract void onGMemberInfoChange(int groupId, long uid, String stageH5Url, int ratio,
            String gName, String gTitle, String gSign, String extra, boolean isNameChanged);

    public abstract void onGetDiscussGroupListRes(int resCode,
            Map<Integer, ImGroup.GroupFolders> groupList);

    public abstract void onGetGroupAliasRes(Map<Integer, String> aliasMap);

    public abstract void onGetGroupBindWithChannelInfoRes(
            Collection<ImGroup.ChannelBinding> groupChannels);

    @MessageId(43008)
    public abstract void onGetGroupByAlaisIdRes(int resCode, int groupId, int ownerId,
            long createTime, int authMode, String logoUrl);

    public abstract void onGetGroupFoldersRes(int groupId, Map<Integer, ImGroup.Folder> folderMap,
            Map<Integer, ImGroup.Folder> subFolderMap);

    public abstract void onGetGroupListTimeout(int code);

    public abstract void onGetGroupLogoUrlRes(Map<Integer, String> logoUrls);

    public abstract void onGetGroupMemberPagesRes(int resCode, int groupId, int folderId,
            int pageCount);

    @MessageId(43047)
    public abstract void onGetGroupOrFoldRoleList(int groupId,
            Map<Integer, ImGroup.FolderRoles> fRoleMap,
            Map<Integer, ImGroup.SubFolderRoles> sfRoleMap);

    public abstract void onGetGroupPageMembersRes(int groupId, int folderId, Collection<Long> uids,
            int page);

    public abstract void onGetGroupSimplePropertyRes(Map<Integer, ImGroup.GroupSimple> groupMap);

    public abstract void onGetGrpFldChatBanListNotify(int resCode,
            Map<Integer, ImGroup.ChatBan> banMap);

    public abstract void onGetImportChannelTimesRes(int resCode, Map<Long, Integer> importTimes);

    public abstract void onGroupLogoUrlUpdatedBroc(int groupId, int folderId, long uid,
            String logoUrl, int logoIndex);

    public abstract void onGroupOrFoldAdminRevokeNotify(int resCode, int groupId, int folderId,
            long adminUid, long uid);

    public abstract void onGroupOrFoldAdminSetNotify(int resCode, int groupId, int folderId,
            long adminUid, long uid);

    public abstract void onGrpFldBanMe(long uid, int groupId, int folderId, int endTime,
            String reason);

    public abstract void onGrpFldUnbanMe(long uid, int groupId, int folderId);

    public abstract void onImGetGroupMemberSumRes(int groupId, int folderId, int sum);

    public abstract void onImGetGroupSignRes(int groupId, String sign);

    public abstract void onImGetNonGroupMemberRes(int groupId, int folderId, Collection<Long> uids,
            int page);

    public abstract void onImportChannelRes(Integer result, Integer groupId, Integer folderId,
            Long channelId, Map<Integer, ImGroup.Newbie> newbieMap, Set<Long> shieldIds,
            Set<Long> labelIds);

    public abstract void onImportChannelRoc(Integer result, Integer groupId, Long channelId,
            Long adminUid, Map<Integer, ImGroup.Newbie> newbieMap, Set<Long> shieldIds,
            Set<Long> labelIds);

    public abstract void onInviteJoinDiscussionGroupNotify(int groupId, int folderId,
            long inviterUid, ArrayList<Long> uids);

    @MessageId(43056)
    public abstract void onInviteJoinGrpOrFldRes(Integer gid, Integer fid, Long uid, Integer reason,
            Map<Long, Integer> ulist);

    public abstract void onInviteToGroupFromChannel(int resCode, long operatorUid, long channelId,
            int groupId, String groupName, String logoUrl);

    @MessageId(43026)
    public abstract void onInviteUserToGroupOrFolder(int gid, int fid, long uid, long adminUid,
            int grpCate, String logoUrl, String gName, int addtype);

    @MessageId(43002)
    public abstract void onJoinGroupOrFolderRes(int resCode, long uid, int gid, int fid,
            long adminUid, byte addType);

    public abstract void onJoinGroupWithVerifyNotifyRes(int resCode, int groupId, int folderId,
            long uid, long adminUid, String reason);

    @MessageId(43009)
    public abstract void onKickGrpOrFldMemberNotify(int resCode, int groupId, int folderId,
            long adminUid, String reason, boolean isCancel, ArrayList<Long> memberIds,
            ArrayList<Long> removedIds, Map<Long, Integer> roleMap, Map<Long, String> nickMap);

    public abstract void onKickUserOutOfGrpOrFldRes(int resCode, int groupId, int folderId,
            long adminUid, String reason, boolean isCancel, ArrayList<Long> memberIds,
            ArrayList<Long> removedIds, Map<Long, Integer> roleMap, Map<Long, String> nickMap);

    public abstract void onNewDiscussionGroupNotify(int groupId, int folderId, long creatorUid,
            ArrayList<Long> uids);

    public abstract void onNewFolderSimplePropsRes(int groupId, ImGroup.FolderSimple folder);

    public abstract void onNewGroupDetialPropsRes(ImGroup.GroupDetail group);

    public abstract void onNewGroupFolderBroc(int resCode, int groupId, int folderId, long uid);

    public abstract void onNewGroupNotify(int resCode, int groupId, int folderId, long uid);

    public abstract void onNotifyGroupPropsChange(int groupId, long uid, Map<String, String> props);

    public abstract void onNotifyNewFolder(int groupId, ImGroup.NewFolder folder);

    public abstract void onQuitDiscussionGroupNotify(int groupId, int folderId, long uid);

    public abstract void onRecvJoinFolderRequest(int groupId, int folderId, long uid,
            String authMsg);

    @MessageId(43030)
    public abstract void onRecvJoinGroupRequest(int groupId, long uid, String authMsg);

    @MessageId(43011)
    public abstract void onRejectUserJoinGrpOrFld(int groupId, int folderId, long uid,
            long operatorUid, String reason, byte addWay);

    public abstract void onRejectUserJoinGrpOrFldBroc(int groupId, int folderId, long uid,
            long operatorUid, String reason);

    public abstract void onRejectUserJoinGrpOrFldRes(int groupId, int folderId, long uid,
            long operatorUid);

    public abstract void onRevokeGroupOrFoldAdminRes(int resCode, int groupId, int folderId,
            long adminUid, long uid);

    @MessageId(43034)
    public abstract void onSetGroupAliasRes(int resCode, int groupId, String alias);

    public abstract void onSetGroupOrFoldAdminRes(int resCode, int groupId, int folderId,
            long adminUid, long uid);

    public abstract void onUpdateGroupPropsRes(int resCode, int groupId, Map<String, String> props);
}
