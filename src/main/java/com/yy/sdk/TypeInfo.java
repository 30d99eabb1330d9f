package com.yy.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's data types as the older models and screens pass them: users, buddies, channels,
 * video streams, gifts and the results of the SDK's calls. A channel role is
 * com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelRole; a VIP's info is
 * com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo.
 */
public class TypeInfo {

    /** A user's uid and nick. */
    public static class UserBaseInfo {
        public long uid;
        public String nick;
    }

    /** A user: base info, IM id and experience. */
    public static class UserInfo {
        public UserBaseInfo baseInfo = new UserBaseInfo();
        public long imId;
        public long exp;
    }

    /** A buddy of the IM list. */
    public static class BuddyInfo {
        public UserInfo userInfo = new UserInfo();
    }

    /** A user's portrait: its URL, or the portraits by size, or the index of a built-in one. */
    public static class UserPortrait {
        public String portraitUrl;
        public Map<Long, String> portraitInfo = new HashMap<>();
        public long valueID;
    }

    /** A user in a channel. */
    public static class ChannelUserInformation {
        public UserBaseInfo userInfo = new UserBaseInfo();
    }

    /** A user's extra info shown with a channel text. */
    public static class ChannelChatUserExtInfo {
    }

    /** A video stream of a channel: whose, which, in which sub-channel. */
    public static class VideoStream {
        public long uid;
        public long streamId;
        public long subSid;
    }

    /** The users online in a sub-channel. */
    public static class ChannelOnlineCount {
        public long sid;
        public long count;
    }

    /** A sub-channel tree of the current channel. */
    public static class SubChannelInfo {
        public long sid;
        public Map<Long, SubChannelInfo> children = new java.util.LinkedHashMap<>();
    }

    /** A gift of the entertainment template and how many of it. */
    public static class EntGiftInfo {
        public int giftCount;
        /** The gift's config item, as the ent component's gift config holds it. */
        public com.yy.a.velrilor.basesdk.ent.bean.GiftConfigItemBase config;
    }

    public static class EntPaidGiftResult {
        public com.yy.a.velrilor.basesdk.ent.bean.EntPaidGiftResult result;
    }

    public static class EntFreeGiftResult {
        public com.yy.a.velrilor.basesdk.ent.bean.EntFreeGiftResult result;
    }

    public static class EntGiftMoneyConfig {
    }

    /** An IM group's properties. */
    public static class GroupFullProps {
        public long groupId;
        public String groupName;
        public String logoUrl;
        public int logoIdex;
    }

    /** A 1:1 message: who sent it (and its id), when, and its text. */
    public static class ImMsg {
        public ImMsgIdentifier id = new ImMsgIdentifier();
        public long sendTime;
        public String msgText;
    }

    public static class ImMsgIdentifier {
        public long fromId;
        public long msgId;
    }

    public static class MyBuddyVerify {
    }

    public static class AccountInfo {
    }

    public static class LoginResult {
    }

    public static class KickOffReason {
    }

    public static class ChannelKickOffReason {
        /** The session event's code (kicked out, banned by id or IP, ...). */
        public int value;

        public static ChannelKickOffReason valueOf(int value) {
            ChannelKickOffReason reason = new ChannelKickOffReason();
            reason.value = value;
            return reason;
        }
    }

    public static class ChannelTextReject {
    }

    public static class ChannelTextStatus {
    }

    public static class ChannelWhisperAuth {
    }

    public static class MicQueueEvent {
    }

    public static class ChannelChorusListChangeType {
    }

    public static class ChannelSearchInfo {
    }

    public static class SessionUserCapability {
    }

    public enum ChannelSpeakStyle {
        ChannelSpeakStyleFree,
        ChannelSpeakStyleChairman,
        ChannelSpeakStyleMicqueue
    }

    public enum ChannelAppType {
        ChannelAppTypeCard,
        ChannelAppTypeComboMini
    }

    public enum JoinChannelResult {
        JoinChannelResultSuccess,
        JoinChannelResultProxyANeedKickOtherClient,
        JoinChannelResultFailed
    }

    public enum SubChannelChangedResult {
        SubChannelChangedResultSuccess,
        SubChannelChangedResultFailed
    }

    /** How a buddy request is checked. */
    public enum BuddyVerifyType {
        BuddyVerifyTypeCheckNothing,
        BuddyVerifyTypeCheckByBuddy,
        BuddyVerifyTypeCheckQuestion,
        BuddyVerifyTypeCheckExp,
        BuddyVerifyTypeRejectAll
    }

    /** A buddy request's answer. */
    public enum AddBuddyResponse {
        AddBuddyResponseAccepted,
        AddBuddyResponseRejected,
        AddBuddyResponseAnswerError,
        AddBuddyResponseExpError,
        AddBuddyResponseWaiting
    }

    /** Whether a group's messages are shown; a group keeps it as its code. */
    public enum GroupMsgDisplayMode {
        NoDisplay(0),
        Display(1);

        private final int value;

        GroupMsgDisplayMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The mode of this code; null for a code of none. */
        public static GroupMsgDisplayMode valueOf(int value) {
            for (GroupMsgDisplayMode m : values()) {
                if (m.value == value) {
                    return m;
                }
            }
            return null;
        }
    }
}
