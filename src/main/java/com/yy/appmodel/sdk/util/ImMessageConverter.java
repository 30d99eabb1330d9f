/*
 * Maps SDK TypeInfo records into app model objects: direct and group messages, group and folder
 * properties, user info and channels. It also builds a BuddyInfo for the signed-in user from
 * SelfInfoModel, LoginModel and ImModel. The list converters return a new empty list for a null
 * list and skip null elements. Single-object converters differ on null: message converters return
 * null, while forum-info converters return a blank ForumInfo. Send times are multiplied by 1000,
 * from seconds to milliseconds, before they are stored.
 */
package com.yy.appmodel.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.app.AppModelApp;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.a.appmodel.sdk.struct.im.ForumMessage;
import com.yy.a.appmodel.sdk.struct.im.MessageInfo;
import com.yy.a.appmodel.sdk.struct.info.ChannelInfo;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.appmodel.util.timeunit.ExpirationStore;
import com.yy.sdk.ImModel;
import com.yy.sdk.LoginModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class ImMessageConverter {

    /**
     * Every message gets the current user's uid as its recipient, including messages the user
     * sent; toMessageInfosForUser sets the recipient by direction instead.
     */
    public static List<MessageInfo> toMessageInfos(List<TypeInfo.ImMsg> imMsgs) {

        List<MessageInfo> messageInfos;
        if (imMsgs != null) {
            messageInfos = new ArrayList<MessageInfo>();
            for (TypeInfo.ImMsg info : imMsgs) {
                if (info != null) {
                    MessageInfo msgInfo = new MessageInfo();
                    msgInfo.setMsgId(info.id.msgId);
                    msgInfo.setFromId(info.id.fromId);
                    msgInfo.setToId(SelfInfoModel.uid());
                    msgInfo.setMsgText(info.msgText);
                    // The long literal 1000l makes the product long, so a time such as
                    // 1,500,000,000 seconds becomes 1,500,000,000,000 ms without int overflow.
                    msgInfo.setTimestamp(info.sendTime * 1000l);
                    msgInfo.setStatus((int) info.status);
                    messageInfos.add(msgInfo);
                }
            }
        } else {
            messageInfos = new ArrayList<MessageInfo>();
        }
        return messageInfos;
    }

    /**
     * For a conversation with peer uid, the recipient depends on direction. With self 100 and peer
     * 200, a message from 100 gets toId 200, and a message from 200 gets toId 100.
     */
    public static List<MessageInfo> toMessageInfosForUser(List<TypeInfo.ImMsg> imMsgs,
            long uid) {

        List<MessageInfo> messageInfos;
        if (imMsgs != null) {
            messageInfos = new ArrayList<MessageInfo>();
            for (TypeInfo.ImMsg info : imMsgs) {
                if (info != null) {
                    MessageInfo msgInfo = new MessageInfo();
                    msgInfo.setMsgId(info.id.msgId);
                    msgInfo.setFromId(info.id.fromId);
                    if (SelfInfoModel.uid() == info.id.fromId) {
                        msgInfo.setToId(uid);
                    } else {
                        msgInfo.setToId(SelfInfoModel.uid());
                    }
                    msgInfo.setMsgText(info.msgText);
                    msgInfo.setTimestamp(info.sendTime * 1000l);
                    msgInfo.setStatus((int) info.status);
                    messageInfos.add(msgInfo);
                }
            }
        } else {
            messageInfos = new ArrayList<MessageInfo>();
        }
        return messageInfos;
    }

    /**
     * Applies the same direction rule to one message: if the sender is someone else, the recipient
     * is the current user; otherwise it is the given to. A null message yields null, not an empty
     * MessageInfo.
     */
    public static MessageInfo toMessageInfo(TypeInfo.ImMsg imMsg, long to) {

        MessageInfo msgInfo = null;
        if (imMsg != null) {
            msgInfo = new MessageInfo();
            msgInfo.setMsgId(imMsg.id.msgId);
            msgInfo.setFromId(imMsg.id.fromId);
            if (SelfInfoModel.uid() != imMsg.id.fromId) {
                msgInfo.setToId(SelfInfoModel.uid());
            } else {
                msgInfo.setToId(to);
            }

            msgInfo.setMsgText(imMsg.msgText);
            msgInfo.setTimestamp(imMsg.sendTime * 1000l);
            msgInfo.setStatus((int) imMsg.status);
        }
        return msgInfo;
    }

    /**
     * The uid argument is stored as forumId and gid as groupId; the sender comes from msg.fromUid.
     * A null msg returns null.
     */
    public static ForumMessage toForumMessage(TypeInfo.GroupMsg msg, long uid, long gid) {

        ForumMessage forumMessage = null;
        if (msg != null) {
            forumMessage = new ForumMessage();
            forumMessage.seqId = msg.msgId;
            forumMessage.uid = msg.fromUid;
            forumMessage.setMsgText(msg.msgText);
            forumMessage.timeStamp = msg.sendTime * 1000l;
            forumMessage.forumId = uid;
            forumMessage.groupId = gid;
            forumMessage.nickName = msg.nickName;
        }
        return forumMessage;
    }

    /**
     * Copies the same fields as toForumMessage, but null elements are skipped rather than turned
     * into nulls in the result.
     */
    public static List<ForumMessage> toForumMessages(List<TypeInfo.GroupMsg> msgs, long uid,
            long gid) {
        List<ForumMessage> forumMessages;
        if (msgs != null) {
            forumMessages = new ArrayList<ForumMessage>();
            for (TypeInfo.GroupMsg msg : msgs) {
                if (msg != null) {
                    ForumMessage forumMessage = new ForumMessage();
                    forumMessage.seqId = msg.msgId;
                    forumMessage.uid = msg.fromUid;
                    forumMessage.setMsgText(msg.msgText);
                    forumMessage.timeStamp = msg.sendTime * 1000l;
                    forumMessage.forumId = uid;
                    forumMessage.groupId = gid;
                    forumMessage.nickName = msg.nickName;
                    forumMessages.add(forumMessage);
                }
            }
        } else {
            forumMessages = new ArrayList<ForumMessage>();
        }
        return forumMessages;
    }

    /**
     * The group id fills both forumId and groupId, so a plain group acts as its own forum. A null
     * source yields a blank ForumInfo rather than null, so callers need no null check.
     */
    public static ForumInfo toForumInfo(TypeInfo.GroupFullProps source) {

        ForumInfo groupInfo = null;
        if (source != null) {
            groupInfo = new ForumInfo();
            groupInfo.setForumId(source.groupId);
            groupInfo.setName(source.groupName);
            groupInfo.setAliasId(source.aliasId);
            groupInfo.setGroupId(source.groupId);
            groupInfo.logoUrl = source.logoUrl;
            groupInfo.logoIndex = source.logoIdex;
        } else {
            groupInfo = new ForumInfo();
        }
        return groupInfo;
    }

    /**
     * A folder becomes a forum keyed by its folderId and keeps its parent groupId. The folder has
     * no alias of its own, so the parent group's alias is borrowed.
     */
    public static ForumInfo folderToForumInfo(TypeInfo.GFolderFullProps source) {

        ForumInfo groupInfo = null;
        if (source != null) {
            groupInfo = new ForumInfo();
            groupInfo.setForumId(source.folderId);
            groupInfo.setName(source.folderName);
            groupInfo.setGroupId(source.groupId);
            // If ImModel has no info for the parent group, the alias is left at ForumInfo's
            // default.
            if (ImModel.getGroupInfo(source.groupId) != null) {
                groupInfo.setAliasId(ImModel.getGroupInfo(source.groupId).aliasId);
            }
        } else {
            groupInfo = new ForumInfo();
        }
        return groupInfo;
    }

    /**
     * Copies fewer fields than toForumInfo: logoUrl and logoIndex are not set here.
     */
    public static List<ForumInfo> toForumInfos(List<TypeInfo.GroupFullProps> source) {
        List<ForumInfo> groupInfos;
        if (source != null) {
            groupInfos = new ArrayList<ForumInfo>();
            for (TypeInfo.GroupFullProps info : source) {
                if (info != null) {
                    ForumInfo groupInfo = new ForumInfo();
                    groupInfo.setForumId(info.groupId);
                    groupInfo.setName(info.groupName);
                    groupInfo.setAliasId(info.aliasId);
                    groupInfo.setGroupId(info.groupId);
                    groupInfos.add(groupInfo);
                }
            }
        } else {
            groupInfos = new ArrayList<ForumInfo>();
        }
        return groupInfos;
    }

    /**
     * Unlike folderToForumInfo, this does not look up the parent group's alias, so aliasId stays
     * at its default.
     */
    public static List<ForumInfo> foldersToForumInfos(List<TypeInfo.GFolderFullProps> source) {
        List<ForumInfo> groupInfos;
        if (source != null) {
            groupInfos = new ArrayList<ForumInfo>();
            for (TypeInfo.GFolderFullProps info : source) {
                if (info != null) {
                    ForumInfo groupInfo = new ForumInfo();
                    groupInfo.setForumId(info.folderId);
                    groupInfo.setName(info.folderName);
                    groupInfo.setGroupId(info.groupId);
                    groupInfos.add(groupInfo);
                }
            }
        } else {
            groupInfos = new ArrayList<ForumInfo>();
        }
        return groupInfos;
    }

    /**
     * Every nested object is allocated before the login check, so callers can read the sub-objects
     * of userInfo without null checks even when logged out. In that case the result holds only
     * defaults.
     */
    public static TypeInfo.BuddyInfo createSelfBuddyInfo() {
        TypeInfo.BuddyInfo buddyInfo = new TypeInfo.BuddyInfo();
        buddyInfo.userInfo = new TypeInfo.UserInfo();
        buddyInfo.userInfo.baseInfo = new TypeInfo.UserBaseInfo();
        buddyInfo.vipInfo = new TypeInfo.UserVipInfo();
        buddyInfo.status = new TypeInfo.UserStatus();
        buddyInfo.channelData = new TypeInfo.CurChannelInfo();
        buddyInfo.portrait = new TypeInfo.UserPortrait();

        if (LoginModel.isUserLogin()) {
            buddyInfo.userInfo.baseInfo.uid = SelfInfoModel.uid();
            buddyInfo.userInfo.baseInfo.nick = SelfInfoModel.nickName();
            buddyInfo.userInfo.baseInfo.gender = SelfInfoModel.gender();
            buddyInfo.userInfo.signature = SelfInfoModel.signature();
            buddyInfo.userInfo.imId = SelfInfoModel.imid();
            // Experience is read from SelfInfoModel only while the IM session is logged in;
            // otherwise it starts at 0 and the stored value below is used.
            if (ImModel.isImLogined()) {
                buddyInfo.userInfo.exp = SelfInfoModel.experience();
            } else {
                buddyInfo.userInfo.exp = 0;
            }
            
            // Zero is treated as unknown experience and replaced by the value persisted in
            // ExpirationStore. A nonzero value is written back for the next call. For example, a
            // live 3500 is saved; later, offline, exp is 0 and the stored 3500 is used.
            if (buddyInfo.userInfo.exp == 0) {
                long oldexp = ExpirationStore.getExpiration(buddyInfo.userInfo.baseInfo.uid);
                LogUtil.info("Exp", "oldexp : " + oldexp);

                // Because exp is 0 at this point, only a positive stored value replaces it.
                if (oldexp > buddyInfo.userInfo.exp) {
                    buddyInfo.userInfo.exp = oldexp;
                }
            } else {
                LogUtil.info("Exp", "newexp : " + buddyInfo.userInfo.exp);
                ExpirationStore.setExpiration(buddyInfo.userInfo.baseInfo.uid,
                        buddyInfo.userInfo.exp);
            }
            
            buddyInfo.userInfo.fansCount = SelfInfoModel.fans();
            buddyInfo.userInfo.pid = SelfInfoModel.pid();
            buddyInfo.remark = SelfInfoModel.remark();
            buddyInfo.portrait.valueID = SelfInfoModel.myPortraitValue();
            buddyInfo.portrait.portraitUrl = SelfInfoModel.getMyProtrait1x1();
            // The online status comes from AppLoginManager, and the platform is always reported as
            // Android.
            buddyInfo.status.status = AppLoginManager.currentOnlineStatus;
            buddyInfo.status.platform = TypeInfo.PlatformType.PlatformTypeAndroid;
            // The network type is NT_Wifi only when the active network is Wi-Fi. No active network
            // (null) and every other type, such as mobile data, report NT_Unknown.
            ConnectivityManager connectMgr = (ConnectivityManager) AppModelApp.app
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectMgr.getActiveNetworkInfo();

            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                buddyInfo.status.networkType = TypeInfo.NetworkType.NT_Wifi;
            } else {
                buddyInfo.status.networkType = TypeInfo.NetworkType.NT_Unknown;
            }
        }

        return buddyInfo;
    }

    /**
     * Each BuddyInfo holds the caller's UserInfo reference itself, not a copy. Null elements are
     * not skipped, so a null entry gives a BuddyInfo whose userInfo is null.
     */
    public static List<TypeInfo.BuddyInfo> toBuddyInfos(List<TypeInfo.UserInfo> userInfos) {

        List<TypeInfo.BuddyInfo> buddyInfos;
        if (userInfos != null) {
            buddyInfos = new ArrayList<TypeInfo.BuddyInfo>();
            for (TypeInfo.UserInfo info : userInfos) {
                TypeInfo.BuddyInfo buddyInfo = new TypeInfo.BuddyInfo();
                buddyInfo.userInfo = info;
                buddyInfo.vipInfo = new TypeInfo.UserVipInfo();
                buddyInfo.status = new TypeInfo.UserStatus();
                buddyInfo.channelData = new TypeInfo.CurChannelInfo();
                buddyInfo.portrait = new TypeInfo.UserPortrait();
                // An empty portrait URL instead of null.
                buddyInfo.portrait.portraitUrl = "";
                buddyInfos.add(buddyInfo);
            }
        } else {
            buddyInfos = new ArrayList<TypeInfo.BuddyInfo>();
        }
        return buddyInfos;
    }

    /**
     * A non-null userInfo replaces the placeholder by reference. A null userInfo keeps the empty
     * UserInfo with an empty baseInfo, so reads of baseInfo stay null-safe.
     */
    public static TypeInfo.BuddyInfo toBuddyInfo(TypeInfo.UserInfo userInfo) {

        TypeInfo.BuddyInfo buddyInfo = new TypeInfo.BuddyInfo();
        buddyInfo.userInfo = new TypeInfo.UserInfo();
        buddyInfo.userInfo.baseInfo = new TypeInfo.UserBaseInfo();
        buddyInfo.vipInfo = new TypeInfo.UserVipInfo();
        buddyInfo.status = new TypeInfo.UserStatus();
        buddyInfo.channelData = new TypeInfo.CurChannelInfo();
        buddyInfo.portrait = new TypeInfo.UserPortrait();
        buddyInfo.portrait.portraitUrl = "";

        if (userInfo != null) {
            buddyInfo.userInfo = userInfo;
        }

        return buddyInfo;
    }

    /**
     * Only the nested userInfo of the detail record is used. If that inner field is null, the
     * placeholder is overwritten and buddyInfo.userInfo becomes null.
     */
    public static TypeInfo.BuddyInfo detailToBuddyInfo(TypeInfo.UserDetailInfo userDetailInfo) {

        TypeInfo.BuddyInfo buddyInfo = new TypeInfo.BuddyInfo();
        buddyInfo.userInfo = new TypeInfo.UserInfo();
        buddyInfo.userInfo.baseInfo = new TypeInfo.UserBaseInfo();
        buddyInfo.vipInfo = new TypeInfo.UserVipInfo();
        buddyInfo.status = new TypeInfo.UserStatus();
        buddyInfo.channelData = new TypeInfo.CurChannelInfo();
        buddyInfo.portrait = new TypeInfo.UserPortrait();
        buddyInfo.portrait.portraitUrl = "";

        if (userDetailInfo != null) {
            buddyInfo.userInfo = userDetailInfo.userInfo;
        }

        return buddyInfo;
    }

    /**
     * There is no null guard: a null list throws NullPointerException in the loop. sid and asid
     * are cast to int for ChannelInfo's constructor.
     */
    public static List<ChannelInfo> toFavoriteChannels(
            List<TypeInfo.FavoriteChannel> favoriteChannels) {

        List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
        for (TypeInfo.FavoriteChannel channel : favoriteChannels) {

            channelInfos.add(new ChannelInfo((int) channel.sid, (int) channel.asid,
                    channel.description, channel.url));
        }
        return channelInfos;
    }

    /**
     * Builds each ChannelInfo like toFavoriteChannels, then adds the user's role and stores the
     * contribution value, cast to int, in the state field.
     */
    public static List<ChannelInfo> toMyChannels(List<TypeInfo.MyChannel> favoriteChannels) {

        List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
        for (TypeInfo.MyChannel channel : favoriteChannels) {

            ChannelInfo channelInfo = new ChannelInfo((int) channel.sid, (int) channel.asid,
                    channel.description, channel.url);
            channelInfo.setRole(channel.role);
            channelInfo.setState((int) channel.contribution);
            channelInfos.add(channelInfo);
        }
        return channelInfos;
    }
}
