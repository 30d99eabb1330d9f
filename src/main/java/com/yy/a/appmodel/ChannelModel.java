package com.yy.a.appmodel;

import android.util.Pair;
import android.util.SparseIntArray;

import com.duowan.mobile.model.channel.ChannelMembers;
import com.duowan.mobile.model.channel.SessionCapability;
import com.duowan.mobile.model.channel.SessionNode;
import com.duowan.mobile.model.channel.VoiceRecord;
import com.duowan.mobile.parser.ChannelProtoParser;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.MessageHandlers.OnMessage;
import com.duowan.mobile.service.MessageReceiver;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.data.TextCache;
import com.yy.a.appmodel.http.Http;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.appmodel.session.JoinResult;
import com.yy.a.appmodel.session.SessionState;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.appmodel.ChannelSessionService;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.velrilor.utils.LoginHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The older screens' channel model: the channel the user is in, through the app's channel component.
 */
public class ChannelModel extends ChannelSessionService {

    final ChannelSession channelSession = new ChannelSession();

    public ChannelModel() {
        MessageDispatcher.register(new KickReceiver(this));
        MessageDispatcher.register(new SessionReceiver(this));
    }

    public boolean isInChannel() {
        return channel().isInChannel();
    }

    /** A user the channel has blocked may not speak there. */
    public boolean isUserForbidden(long uid) {
        return channel().isBlocked(uid);
    }

    public void joinSubChannel(long subSid) {
        channel().joinChannel(channel().getChannelId(), subSid);
    }

    /** The signed-in user is blocked in the channel. */
    public boolean isUserForbidden() {
        return isUserForbidden(SelfInfoModel.uid());
    }

    // The older channel service's session, as SessionReceiver keeps it.
    final MyChannels myChannels = new MyChannels();
    final SparseIntArray userFlowers = new SparseIntArray();
    final SessionState session = new SessionState();
    final Http httpClient = new Http();
    final VideoRecord videoRecord = new VideoRecord();

    /** The user's channels: online counts by sid, favorites, guilds (and whether more guilds are listed). */
    static class MyChannels {
        final SparseIntArray onlineCounts = new SparseIntArray();
        final List<Object> favorites = new ArrayList<>();
        final List<ChannelProtoParser.GuildItem> guilds = new ArrayList<>();
        int moreGuilds;

        synchronized void updateOnlineCounts(SparseIntArray counts) {
            for (int i = 0; i < counts.size(); i++) {
                onlineCounts.put(counts.keyAt(i), counts.valueAt(i));
            }
        }

        synchronized void updateFavorites(List<?> list) {
            favorites.clear();
            favorites.addAll(list);
        }

        synchronized void updateGuilds(int hasMore, List<ChannelProtoParser.GuildItem> list) {
            moreGuilds = hasMore;
            guilds.clear();
            guilds.addAll(list);
        }

        synchronized void removeGuild(int sid) {
            for (Iterator<ChannelProtoParser.GuildItem> it = guilds.iterator(); it.hasNext(); ) {
                if (it.next().sid == sid) {
                    it.remove();
                }
            }
        }
    }

    /** A short video being recorded: its program, app and context, and 1 while it records. */
    static class VideoRecord {
        String programId;
        Integer appId;
        Integer context;
        int state;
    }

    /** The user's channels changed: the screens showing them read them again. */
    void notifyMyChannelsChanged() {
        CallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelInfo.class).onChannelInfoUpdate();
    }

    /** The session changed: the screens read the channel again. */
    void refreshSession() {
        CallbackRegistry.INSTANCE.getCallback(ChannelCallback.ChannelInfo.class).onChannelInfoUpdate();
    }

    /** The mic queue (or the user's place in it) changed: the queue as the channel component has it. */
    void notifyMicIndexChanged() {
        CallbackRegistry.INSTANCE.getCallback(ChannelCallback.MicQueueMembers.class).onMicQueueMembersChange(getMicQueueMembers());
    }

    /** The sub-channel's speak state is new; told to the screens when asked. */
    void updateSubSessionState(boolean notify) {
        if (notify) {
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SpeakState.class).onSpeakStateChanged();
        }
    }

    int getSid() {
        return (int) channel().getChannelId();
    }

    boolean isInSession() {
        return isInChannel();
    }

    /** Asks for the sub-channel (its users) again. */
    void updateSubSession(long subSid) {
        joinSubChannel(subSid);
    }

    void removeGuild(int sid) {
        myChannels.removeGuild(sid);
        notifyMyChannelsChanged();
    }

    /** The user may no longer speak: the media component's audio goes off. */
    void stopVoice() {
        ComMgrImpl.getInstance().getComponentById(2, MediaSession.class).setAudioEnabled(false);
    }

    /** Online counts by sid as the screens' list of counts. */
    static List<TypeInfo.ChannelOnlineCount> onlineCounts(SparseIntArray counts) {
        List<TypeInfo.ChannelOnlineCount> list = new ArrayList<>();
        for (int i = 0; i < counts.size(); i++) {
            TypeInfo.ChannelOnlineCount count = new TypeInfo.ChannelOnlineCount();
            count.sid = counts.keyAt(i);
            count.count = counts.valueAt(i);
            list.add(count);
        }
        return list;
    }

    static class KickReceiver extends MessageReceiver {
        final ChannelModel model;

        KickReceiver(ChannelModel channelModel) {
            this.model = channelModel;
        }

        @OnMessage(message = 26)
        public void onUserKickSelf(Integer res, String text) {
            // The kick callback fires only when the session config asks for notification, but
            // leaveChannel runs either way, so the channel is always left after this message.
            if (this.model.channelSession.getConfig().shouldNotify()) {
                CallbackRegistry.INSTANCE.getCallback(ChannelCallback.KickedBySelf.class).onKickedBySelf(res, text);
            }
            this.model.leaveChannel();
        }
    }

    /**
     * Receives channel protocol messages, updates the owning ChannelModel's state and forwards each
     * one to the callback registered in CallbackRegistry.
     */
    static class SessionReceiver extends MessageReceiver {
        final ChannelModel model;
        private TextCache textCache = new TextCache();

        SessionReceiver(ChannelModel model) {
            this.model = model;
        }

        @OnMessage(message = 521)
        public void onOnlineResult(SparseIntArray online) {
            Logger.verbose((Object) this, "session online from http");
            // Online counts from http are applied without calling notifyMyChannelsChanged, unlike the
            // favorites and guild updates.
            this.model.myChannels.updateOnlineCounts(online);
        }

        @OnMessage(message = 12)
        public void onFavorites(ChannelProtoParser.FavoriteAck.Result result, List myChannel) {
            Logger.debug(this, "favorites received, res = %s, %d items", result, CollectionUtils.sizeOf(myChannel));
            // The favorites list is stored and listeners are told only on SUCCESS; any other result
            // keeps the previous list and fires no callback.
            if (result == ChannelProtoParser.FavoriteAck.Result.SUCCESS) {
                this.model.myChannels.updateFavorites(myChannel);
                this.model.notifyMyChannelsChanged();
                CallbackRegistry.INSTANCE.getCallback(ChannelCallback.Favorites.class).onChannelFavorites(myChannel);
            }
        }

        @OnMessage(message = 710)
        public void onFavoritesChange(ChannelProtoParser.FavoriteOp op, boolean succ, List channels) {
            Logger.info(this, "add/remove favorites received, %d items", CollectionUtils.sizeOf(channels));
            // Unlike onFavorites, the list is applied even when succ is false; the callback receives
            // op and succ and decides what to show.
            this.model.myChannels.updateFavorites(channels);
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.AddRemoveFavorites.class).onChannelAddRemoveFavorites(op == ChannelProtoParser.FavoriteOp.ADD, succ, channels);
        }

        @OnMessage(message = 50)
        public void onGuilds(ChannelProtoParser.GuildListAck.Result result, int hasMore, List guilds) {
            // Guilds and hasMore are stored only on SUCCESS; a failed ack leaves myChannels unchanged
            // and fires no callback.
            if (result == ChannelProtoParser.GuildListAck.Result.SUCCESS) {
                this.model.myChannels.updateGuilds(hasMore, guilds);
                this.model.notifyMyChannelsChanged();
                CallbackRegistry.INSTANCE.getCallback(ChannelCallback.MyGuilds.class).onChannelGuilds(hasMore, guilds);
            }
        }

        @OnMessage(message = 144)
        public void onFlowerAck(SparseIntArray flowerCount) {
            for (int i = 0; i < flowerCount.size(); i++) {
                int uid = flowerCount.keyAt(i);
                // Entries with a zero or negative uid are skipped; each positive uid overwrites its
                // stored count and fires one callback per entry.
                if (uid > 0) {
                    int count = flowerCount.valueAt(i);
                    this.model.userFlowers.put(uid, count);
                    CallbackRegistry.INSTANCE.getCallback(ChannelCallback.UserFlowers.class).onChannelFlowers(uid, count);
                }
            }
        }

        @OnMessage(message = 18)
        public void onJoin(ChannelProtoParser.JoinSessionAck.Result result, int sub, boolean hint, int m_type) {
            Logger.debug(this, "join res=%s, sid=%d", result.toString(), sub);
            JoinResult joinComplete = new JoinResult(result, sub, hint, m_type);
            // The join result is stored on the session before the callback fires; the session refresh
            // follows only a successful join.
            this.model.session.setJoinResult(joinComplete);
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.JoinComplete.class).onChannelJoinComplete(joinComplete.channelResult(), sub);
            if (result == ChannelProtoParser.JoinSessionAck.Result.SUCCESS) {
                this.model.refreshSession();
            }
        }

        @OnMessage(message = 39)
        public void onQuit(ChannelProtoParser.QuitSessionAck.Result res, int sid) {
            Logger.debug(this, "quit res=%s, sid =%d", res.toString(), sid);
            this.model.notifyMicIndexChanged();
        }

        @OnMessage(message = 28)
        public void onSubSessionDetailAck(SessionNode channel) {
            Logger.debug(this, "SUBSESSION_DETAIL_ACK %s", channel);
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SessionDetail.class).onSessionDetail(channel);
            this.model.refreshSession();
        }

        @OnMessage(message = 42)
        public void onOnline(ChannelProtoParser.SessionOnlineCountAck.Result rslt, SparseIntArray sids) {
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class).onSubChannelOnlineCounts(ChannelModel.onlineCounts(sids));
            Logger.debug(this, "online from session", sids.size());
        }

        @OnMessage(message = 29)
        public void onDetail(SessionNode channel) {
            Logger.debug(this, "SUBSESSION_DETAIL_CHANGED %s", channel);
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SessionDetail.class).onSessionDetail(channel);
            this.model.refreshSession();
            this.model.notifyMicIndexChanged();
        }

        @OnMessage(message = 31)
        public void onSubSessionChanged(ChannelProtoParser.SubSessionChanged.Result changeRes, final int ssid) {
            int ssid2;
            // An ssid of 0 is replaced by the session's current sub sid; for example, ssid 0 with
            // getSubSid() returning 1234 stores and reports 1234.
            if (ssid == 0) {
                ssid2 = this.model.session.getSubSid();
            } else {
                ssid2 = ssid;
            }
            this.model.session.setSubSessionResult(changeRes, ssid2);
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubSessionChanged.class).onChannelSubSessionChanged(changeRes == ChannelProtoParser.SubSessionChanged.Result.SUCCESS
                    ? TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess : TypeInfo.SubChannelChangedResult.SubChannelChangedResultFailed, ssid2);
            Logger.debug(this, "cc %d", ssid2);
            // The sub-session state is updated for both outcomes; only SUCCESS stores the new sub sid,
            // resets the sub-session and fetches the notice, while failure fires a speaker-changed
            // callback.
            this.model.updateSubSessionState(true);
            if (changeRes == ChannelProtoParser.SubSessionChanged.Result.SUCCESS) {
                this.model.session.setSubSid(ssid2);
                this.model.session.resetSubSession();
                String webToken = LoginHelper.getAuthToken();
                // The notice query is formatted with the web token, the channel sid and the resolved
                // sub sid, in that order.
                this.model.httpClient.get(new NoticeCallback(this), "https://live.example/live/notice?from=android&version=1&ticket=%s&uid=-1&lang=zh_CN&sid=%d&ssid=%d", webToken, Integer.valueOf(this.model.getSid()), Integer.valueOf(ssid2));
                this.model.refreshSession();
            } else {
                CallbackRegistry.INSTANCE.getCallback(ChannelCallback.CurSpeakerChanged.class).onChannelCurSpeakerChanged();
            }
        }

        @OnMessage(message = 40)
        public void onSessionEvent(ChannelProtoParser.SessionEvent.Event event) {
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SessionEvent.class).onChannelSessionEvent(TypeInfo.ChannelKickOffReason.valueOf(event.value));
            Logger.debug(this, "SESSION_EVENT %s", event.name());
        }

        @OnMessage(message = 851)
        public void onMediaErrorNOTIFY(int errCode) {
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.MediaError.class).onChannelMediaErrorNotify(errCode);
        }

        @OnMessage(message = 512)
        public void onText(List textList) {
            // Texts go into both the receiver's own textCache and the session before listeners are
            // called.
            this.textCache.add(textList);
            this.model.session.addTexts(textList);
            for (Object text : textList) {
                CallbackRegistry.INSTANCE.getCallback(ChannelCallback.TextCall.class).onChannelTextReceived((ChannelText) text);
            }
        }

        @OnMessage(message = 601)
        public void onAppInfoAck(ChannelProtoParser.AppInfoAck.Result result, ChannelProtoParser.AppType app_type, Integer app_version) {
            CallbackRegistry.INSTANCE.getCallback(EntCallback.AppInfo.class).onChannelAppInfo(result, app_type, app_version);
        }

        @OnMessage(message = 633)
        public void onSessionTemplateAck(Integer template, ChannelProtoParser.TemplateType tt) {
            Logger.debug("GIFT", "check gift button visibility, subSid: %d, template: %s", template, tt);
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SessionTemplate.class).onChannelSessionTemplate(template, tt);
            this.model.session.setTemplate(tt);
        }

        @OnMessage(message = 513)
        public void onMicQueueChanged() {
            Logger.debug((Object) this, "notifyMicIndexChanged by MicQueueChanged");
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.MicQueue.class).onMicQueueChanged();
            this.model.refreshSession();
            this.model.notifyMicIndexChanged();
        }

        @OnMessage(message = 47)
        public void onChannelMyInfo(List<ChannelMembers.MemberInfo> myInfos) {
            // Mic index and session refresh run for every batch, even when none of the entries belongs
            // to the current account.
            this.model.notifyMicIndexChanged();
            this.model.refreshSession();
            int uid = com.duowan.mobile.model.AccountModel.getInstance().getUid();
            List<ChannelMembers.MemberInfo> ubs = new ArrayList<>();
            // Only entries for the current account uid are kept; with none, or when
            // session.updateMyInfo returns false, the channel session and sub-session are left
            // untouched.
            for (ChannelMembers.MemberInfo ub : myInfos) {
                if (ub.uid == uid) {
                    ubs.add(ub);
                }
            }
            if (!ubs.isEmpty() && this.model.session.updateMyInfo(ubs)) {
                this.model.channelSession.updateMyInfo(uid);
                // The sub-session is re-requested only while in a session, using the current sub sid.
                if (this.model.isInSession()) {
                    this.model.updateSubSession(this.model.getCurrentSubSid());
                }
            }
        }

        @OnMessage(message = 51)
        public void onGuildLeaveAck(ChannelProtoParser.SessionLeaveGuildAck.Result result, int sid) {
            if (result == ChannelProtoParser.SessionLeaveGuildAck.Result.SUCCESS) {
                // On success the guild is removed locally before the success callback; on failure the
                // local list stays as it was.
                this.model.removeGuild(sid);
                CallbackRegistry.INSTANCE.getCallback(ChannelCallback.GuildsLeave.class).onGuildsLeaveSuc();
                return;
            }
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.GuildsLeave.class).onGuildsLeaveFail();
        }

        @OnMessage(message = 35)
        public void onSubSessionUserList(int ssid, int channelId, int sd, List users) {
            // Users are stored under their ssid before the callback, so the session already holds the
            // new list when listeners run.
            this.model.session.setSubSessionUsers(ssid, users);
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubSessionUserList.class).onSubSessionUserList(ssid, channelId, users);
        }

        @OnMessage(message = 517)
        public void onSubTree(SessionNode tree) {
            // SubSidCollector walks the whole tree from a null start to gather the sub sids;
            // sub-session details are requested only when the root has children.
            List<Integer> children = (List) SessionNode.traverse(new SubSidCollector(this), null, tree);
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class).onSubChannelTree(collectSubTree(tree));
            this.model.channelSession.setSubSids(children);
            if (tree.getChildren().size() > 0) {
                this.model.channelSession.requestSubSessions(tree.getSid());
            }
        }

        @OnMessage(message = 26)
        public void onSubNames(List subNames, SessionNode subTree) {
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class).onSubChannelTree(collectSubTree(subTree));
        }

        /**
         * Builds a new root holding the tree's direct children, followed by tree.copy() with its limit
         * set to Integer.MAX_VALUE. The children are added as they are; only the tree itself goes
         * through copy.
         */
        private static SessionNode collectSubTree(SessionNode tree) {
            SessionNode ret = new SessionNode();
            for (SessionNode c : tree.getChildren()) {
                ret.addChild(c);
            }
            return ret.addChild(tree.copy().withLimit(Integer.MAX_VALUE));
        }

        @OnMessage(message = 631)
        public void onSessionCard(List<ChannelProtoParser.SessionCardAck.SessionCard> sessionCards) {
            ChannelProtoParser.SessionCardAck.SessionCard sessionCard;
            int i = 0;
            // One MicCard callback per card, in list order; an empty list fires nothing.
            while (i < sessionCards.size()) {
                sessionCard = sessionCards.get(i);
                Logger.verbose((Object) this, "miccard onSessionCard %s", sessionCard.photo_list);
                CallbackRegistry.INSTANCE.getCallback(ChannelCallback.MicCard.class).onMicCard(Collections.singletonMap((long) sessionCard.uid, (List<String>) sessionCard.photo_list));
                i++;
            }
        }

        @OnMessage(message = 20)
        public void onSessionFace(ChannelProtoParser.SessionFaceAck.Result s, int uid, String name) {
            this.model.refreshSession();
        }

        @OnMessage(message = 164)
        public void onMicQueueMute(int subSid, int mutedUid, boolean mute, int klength) {
            this.model.notifyMicIndexChanged();
        }

        @OnMessage(message = 516)
        public void onRecordStateChange(VoiceRecord.State newStaus) {
            this.model.refreshSession();
        }

        @OnMessage(message = 48)
        public void onCapabilityChanged(SessionCapability capability) {
            Pair<VoiceRecord.State, SessionCapability.Reason> status = capability.getVoiceStatus();
            Logger.debug(this.model, "onPolicyChanged %s %s", status.first.name(), status.second.name());
            // Voice is stopped only when it is disabled with the VOICE_DENIED reason; other disable
            // reasons only refresh the session and mic index.
            if (status.first == VoiceRecord.State.DISABLE && status.second == SessionCapability.Reason.VOICE_DENIED) {
                this.model.stopVoice();
            }
            this.model.refreshSession();
            this.model.notifyMicIndexChanged();
        }

        @OnMessage(message = 362)
        public void onVideoRecordAck(ChannelProtoParser.VideoRecordAck ack) {
            // On success the program, app and context are stored before state becomes 1; any other
            // result sets state 0 and reports failure.
            if (ack.result == ChannelProtoParser.VideoRecordAck.Result.SUCCESS) {
                Logger.verbose((Object) this, "program_id:" + ack.program_id + "appId:" + ack.app_id + "context:" + ack.context);
                this.model.videoRecord.programId = ack.program_id;
                this.model.videoRecord.appId = ack.app_id;
                this.model.videoRecord.context = ack.context;
                this.model.videoRecord.state = 1;
                CallbackRegistry.INSTANCE.getCallback(ChannelCallback.IRecordVideo.class).onStartVideoSuccess();
                return;
            }
            this.model.videoRecord.state = 0;
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.IRecordVideo.class).onStartVideoFail();
        }

        @OnMessage(message = 364)
        public void onVideoRecordStopAck(ChannelProtoParser.VideoRecordStopAck ack) {
            // State returns to 0 whatever resp_code says; the code is only logged.
            this.model.videoRecord.state = 0;
            Logger.verbose((Object) this, "onVideoRecordStopAck:" + ack.resp_code);
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.IRecordVideo.class).onStopVideo();
        }
    }
}
