/*
 * Groups the channel listener contracts as nested interfaces, each with one to three methods:
 * joining and quitting, sub-channel changes and trees, the mic queue, mic and speaking state,
 * text, favorites, guilds, mic cards, channel apps' templates, media errors and role changes. Most
 * take com.yy.sdk TypeInfo values. MicQueueMembers takes the ChannelUserInfo of the velrilor base
 * SDK's TypeInfo instead. SessionDetail and SubSessionUserList take types of the older channel
 * service. SessionTemplate is the only interface with a default body, so an implementer may leave
 * it out.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.appmodel.sdk.struct.channel.ChannelFavorite;
import com.yy.sdk.TypeInfo;

import java.util.List;
import java.util.Map;

public interface ChannelCallback {

    public static interface QuitChannelResult{
        /**
         * isSuccess tells whether leaving worked, and subId is the sub-channel concerned.
         */
        void onQuitChannel(boolean isSuccess, long subId);
    }
    public static interface Favorites{
        void onChannelFavorites(List<ChannelFavorite> list);
    }

    public static interface JoinComplete{
        /**
         * Gets the join outcome as a TypeInfo.JoinChannelResult together with the sid of the
         * channel concerned.
         */
        void onChannelJoinComplete(TypeInfo.JoinChannelResult result, long channelSid);
    }

    public static interface SubSessionChanged{
        /**
         * The outcome of moving between sub-channels comes with the sid of the target sub-channel.
         */
        void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result, long subSid);
    }

    public static interface MyGuilds{
        /**
         * Guild entries reuse the ChannelFavorite type and are tied to the channel sid passed
         * first.
         */
        void onChannelGuilds(long channelSid, List<ChannelFavorite> guildList);
    }

    public static interface Recent{
        void onChannelRecent(List<ChannelFavorite> list);
    }

    public static interface UserFlowers{
        void onChannelFlowers(long lUid, int lFlowerCounts);
    }
    public static interface SessionChorusList{
        void onSessionChorusListChanged();
    }
    

    public  static interface TextCall{
        void onChannelTextReceived(ChannelText channelText);
    }


    public  static interface MicQueue{
        void onMicQueueChanged();
    }

    /// 自己上麦状态发生了变化 上麦/下麦
    public  static interface MicState{
        /**
         * myMic is true when the user itself holds the mic; mode is passed as a bare int.
         */
        void onMicStateChanged(boolean myMic, int mode);
    }

    /// 当前频道发言模式发生改变
    public  static interface SpeakStyle{
        void onSpeakStyleChanged(TypeInfo.ChannelSpeakStyle style);
    }

    public  static interface CurSpeakerChanged{
        void onChannelCurSpeakerChanged();
    }

    public  static interface SessionEvent{
        void onChannelSessionEvent(TypeInfo.ChannelKickOffReason reason);
    }

    /// 被踢
    public  static interface KickedBySelf{
        /**
         * The kick comes with an int period and a text reason.
         */
        void onKickedBySelf(int kickPeriod, String why);
    }

    /// 收藏,或者取消收藏某个频道
    public  static interface AddRemoveFavorites{
        /**
         * isAdd tells adding from removing, isOwner is passed with it, and the list carries
         * ChannelFavorite entries.
         */
        void onChannelAddRemoveFavorites(boolean isAdd, boolean isOwner, List<ChannelFavorite> favorities);
    }

    public  static interface MicCard{
        /**
         * Mic cards arrive as a map from a Long key to that key's list of strings.
         */
        void onMicCard(Map<Long, List<String>> micCards);
    }

    public  static interface GuildsLeave{
        /**
         * Leaving a guild reports success and failure through two separate methods, neither with
         * arguments.
         */
        void onGuildsLeaveSuc();
        void onGuildsLeaveFail();
    }

    public  static interface SpeakState{
        void onSpeakStateChanged();
    }

    public  static interface SubChannel{
        /**
         * Online counts of sub-channels come as a list of TypeInfo.ChannelOnlineCount; the
         * sub-channel tree arrives separately as one SubChannelInfo.
         */
        void onSubChannelOnlineCounts(List<TypeInfo.ChannelOnlineCount> timerList);
        void onSubChannelTree(TypeInfo.SubChannelInfo subInfo);
    }

    public  static interface MicCardChanged{
        void onChannelMicCardChanged();
    }

    public  static interface ChannelInfo{
        void onChannelInfoUpdate();
    }

    public  static interface IRecordVideo{
//        录制短视频开始成功
        void onStartVideoSuccess();
//        录制短视频失败
        void onStartVideoFail();
//        播音中止
        void onStopVideo();
    }
    public  static interface SessionTemplate{
        /**
         * Has an empty default body, so a listener that does not override it ignores the event.
         * The template is a boxed Integer and so may be null.
         */
        default void onChannelSessionTemplate(Integer template, com.duowan.mobile.parser.ChannelProtoParser.TemplateType type) {
        }
    }
    

    public  static interface MicQueueMembers{
        /**
         * Uses the ChannelUserInfo of the velrilor base SDK's TypeInfo, not the com.yy.sdk
         * TypeInfo imported above, which is why the name is written out in full.
         */
        void onMicQueueMembersChange(List<com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo> micQueueMembers);
    }

    public  static interface SubChannelUserList{
        /**
         * The admin uids of one sub-channel come keyed by its subSid; their user details and the
         * plain user list come through the next two methods.
         */
        void onSubChannelAdminList(long subSid, List<Long> adminList);
        void onSubChannelAdminUserInfo(List<TypeInfo.ChannelUserInformation> infoList);
        void onSubChannelUserList(List<TypeInfo.ChannelUserInformation> userList);
    }

    /// media error process
    public interface MediaError{
        void onChannelMediaErrorNotify(int errorCode);
    }
    
    /**
     * 频道Myrole变更通知
     */
    public interface MyRole{
        public void onMyRoleChanged();
    }
    /**
     * 发送消息失败
     */
    public interface SendTextReject{
        void onSendTextReject(String reason);
    }

    /** A sub-channel's details (the older channel service's tree node) came or changed. */
    public interface SessionDetail{
        void onSessionDetail(com.duowan.mobile.model.channel.SessionNode channel);
    }

    /** The users of one sub-channel (ssid) of a channel. */
    public interface SubSessionUserList{
        /**
         * Unlike the other methods, subSid and channelId are ints here and users is a raw List, so
         * its element type is not checked at compile time.
         */
        void onSubSessionUserList(int subSid, int channelId, List users);
    }
}
