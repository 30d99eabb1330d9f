package com.yy.a.appmodel;

import android.util.Pair;
import android.util.SparseIntArray;

import com.duowan.mobile.model.channel.ChannelMembers;
import com.duowan.mobile.model.channel.SessionCapability;
import com.duowan.mobile.model.channel.SessionNode;
import com.duowan.mobile.model.channel.VoiceRecord;
import com.duowan.mobile.parser.ChannelProtoParser;
import com.duowan.mobile.service.MessageHandlers.OnMessage;
import com.duowan.mobile.service.MessageReceiver;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.data.TextCache;
import com.yy.a.appmodel.session.JoinResult;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.sdk.TypeInfo;
import com.yy.velrilor.utils.LoginHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives channel protocol messages, updates the owning ChannelModel's state and forwards each
 * one to the callback registered in CallbackRegistry.
 */
class ChannelModel$2 extends MessageReceiver {
    final /* synthetic */ ChannelModel this$0;
    private TextCache textCache = new TextCache();

    ChannelModel$2(ChannelModel this$0) {
        this.this$0 = this$0;
    }

    @OnMessage(message = 521)
    public void onOnlineResult(SparseIntArray online) {
        Logger.verbose((Object) this, "session online from http");
        // Online counts from http are applied without calling notifyMyChannelsChanged, unlike the
        // favorites and guild updates.
        this.this$0.myChannels.updateOnlineCounts(online);
    }

    @OnMessage(message = 12)
    public void onFavorites(ChannelProtoParser.FavoriteAck.Result result, List myChannel) {
        Logger.debug(this, "favorites received, res = %s, %d items", result, Integer.valueOf(CollectionUtils.sizeOf(myChannel)));
        // The favorites list is stored and listeners are told only on SUCCESS; any other result
        // keeps the previous list and fires no callback.
        if (result == ChannelProtoParser.FavoriteAck.Result.SUCCESS) {
            this.this$0.myChannels.updateFavorites(myChannel);
            this.this$0.notifyMyChannelsChanged();
            ((ChannelCallback.Favorites) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.Favorites.class)).onChannelFavorites(myChannel);
        }
    }

    @OnMessage(message = 710)
    public void onFavoritesChange(ChannelProtoParser.FavoriteOp op, boolean succ, List channels) {
        Logger.info(this, "add/remove favorites received, %d items", Integer.valueOf(CollectionUtils.sizeOf(channels)));
        // Unlike onFavorites, the list is applied even when succ is false; the callback receives
        // op and succ and decides what to show.
        this.this$0.myChannels.updateFavorites(channels);
        ((ChannelCallback.AddRemoveFavorites) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.AddRemoveFavorites.class)).onChannelAddRemoveFavorites(op == ChannelProtoParser.FavoriteOp.ADD, succ, channels);
    }

    @OnMessage(message = 50)
    public void onGuilds(ChannelProtoParser.GuildListAck.Result result, int hasMore, List guilds) {
        // Guilds and hasMore are stored only on SUCCESS; a failed ack leaves myChannels unchanged
        // and fires no callback.
        if (result == ChannelProtoParser.GuildListAck.Result.SUCCESS) {
            this.this$0.myChannels.updateGuilds(hasMore, guilds);
            this.this$0.notifyMyChannelsChanged();
            ((ChannelCallback.MyGuilds) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.MyGuilds.class)).onChannelGuilds(hasMore, guilds);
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
                this.this$0.userFlowers.put(uid, count);
                ((ChannelCallback.UserFlowers) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.UserFlowers.class)).onChannelFlowers(uid, count);
            }
        }
    }

    @OnMessage(message = 18)
    public void onJoin(ChannelProtoParser.JoinSessionAck.Result result, int sub, boolean hint, int m_type) {
        Logger.debug(this, "join res=%s, sid=%d", result.toString(), Integer.valueOf(sub));
        JoinResult joinComplete = new JoinResult(result, sub, hint, m_type);
        // The join result is stored on the session before the callback fires; the session refresh
        // follows only a successful join.
        this.this$0.session.setJoinResult(joinComplete);
        ((ChannelCallback.JoinComplete) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.JoinComplete.class)).onChannelJoinComplete(joinComplete.channelResult(), sub);
        if (result == ChannelProtoParser.JoinSessionAck.Result.SUCCESS) {
            this.this$0.refreshSession();
        }
    }

    @OnMessage(message = 39)
    public void onQuit(ChannelProtoParser.QuitSessionAck.Result res, int sid) {
        Logger.debug(this, "quit res=%s, sid =%d", res.toString(), Integer.valueOf(sid));
        this.this$0.notifyMicIndexChanged();
    }

    @OnMessage(message = 28)
    public void onSubSessionDetailAck(SessionNode channel) {
        Logger.debug(this, "SUBSESSION_DETAIL_ACK %s", channel);
        ((ChannelCallback.SessionDetail) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SessionDetail.class)).onSessionDetail(channel);
        this.this$0.refreshSession();
    }

    @OnMessage(message = 42)
    public void onOnline(ChannelProtoParser.SessionOnlineCountAck.Result rslt, SparseIntArray sids) {
        ((ChannelCallback.SubChannel) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class)).onSubChannelOnlineCounts(ChannelModel.onlineCounts(sids));
        Logger.debug(this, "online from session", Integer.valueOf(sids.size()));
    }

    @OnMessage(message = 29)
    public void onDetail(SessionNode channel) {
        Logger.debug(this, "SUBSESSION_DETAIL_CHANGED %s", channel);
        ((ChannelCallback.SessionDetail) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SessionDetail.class)).onSessionDetail(channel);
        this.this$0.refreshSession();
        this.this$0.notifyMicIndexChanged();
    }

    @OnMessage(message = 31)
    public void onSubSessionChanged(ChannelProtoParser.SubSessionChanged.Result changeRes, final int ssid) {
        int ssid2;
        // An ssid of 0 is replaced by the session's current sub sid; for example, ssid 0 with
        // getSubSid() returning 1234 stores and reports 1234.
        if (ssid == 0) {
            ssid2 = this.this$0.session.getSubSid();
        } else {
            ssid2 = ssid;
        }
        this.this$0.session.setSubSessionResult(changeRes, ssid2);
        ((ChannelCallback.SubSessionChanged) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubSessionChanged.class)).onChannelSubSessionChanged(changeRes == ChannelProtoParser.SubSessionChanged.Result.SUCCESS
                ? TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess : TypeInfo.SubChannelChangedResult.SubChannelChangedResultFailed, ssid2);
        Logger.debug(this, "cc %d", Integer.valueOf(ssid2));
        // The sub-session state is updated for both outcomes; only SUCCESS stores the new sub sid,
        // resets the sub-session and fetches the notice, while failure fires a speaker-changed
        // callback.
        this.this$0.updateSubSessionState(true);
        if (changeRes == ChannelProtoParser.SubSessionChanged.Result.SUCCESS) {
            this.this$0.session.setSubSid(ssid2);
            this.this$0.session.resetSubSession();
            String webToken = LoginHelper.getAuthToken();
            // The notice query is formatted with the web token, the channel sid and the resolved
            // sub sid, in that order.
            this.this$0.httpClient.get(new NoticeCallback(this), "https://live.example/live/notice?from=android&version=1&ticket=%s&uid=-1&lang=zh_CN&sid=%d&ssid=%d", webToken, Integer.valueOf(this.this$0.getSid()), Integer.valueOf(ssid2));
            this.this$0.refreshSession();
        } else {
            ((ChannelCallback.CurSpeakerChanged) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.CurSpeakerChanged.class)).onChannelCurSpeakerChanged();
        }
    }

    @OnMessage(message = 40)
    public void onSessionEvent(ChannelProtoParser.SessionEvent.Event event) {
        ((ChannelCallback.SessionEvent) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SessionEvent.class)).onChannelSessionEvent(TypeInfo.ChannelKickOffReason.valueOf(event.value));
        Logger.debug(this, "SESSION_EVENT %s", event.name());
    }

    @OnMessage(message = 851)
    public void onMediaErrorNOTIFY(int errCode) {
        ((ChannelCallback.MediaError) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.MediaError.class)).onChannelMediaErrorNotify(errCode);
    }

    @OnMessage(message = 512)
    public void onText(List textList) {
        // Texts go into both the receiver's own textCache and the session before listeners are
        // called.
        this.textCache.add(textList);
        this.this$0.session.addTexts(textList);
        for (Object text : textList) {
            ((ChannelCallback.TextCall) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.TextCall.class)).onChannelTextReceived((ChannelText) text);
        }
    }

    @OnMessage(message = 601)
    public void onAppInfoAck(ChannelProtoParser.AppInfoAck.Result result, ChannelProtoParser.AppType app_type, Integer app_version) {
        ((EntCallback.AppInfo) CallbackRegistry.INSTANCE.getCallback(EntCallback.AppInfo.class)).onChannelAppInfo(result, app_type, app_version);
    }

    @OnMessage(message = 633)
    public void onSessionTemplateAck(Integer template, ChannelProtoParser.TemplateType tt) {
        Logger.debug("GIFT", "check gift button visibility, subSid: %d, template: %s", template, tt);
        ((ChannelCallback.SessionTemplate) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SessionTemplate.class)).onChannelSessionTemplate(template, tt);
        this.this$0.session.setTemplate(tt);
    }

    @OnMessage(message = 513)
    public void onMicQueueChanged() {
        Logger.debug((Object) this, "notifyMicIndexChanged by MicQueueChanged");
        ((ChannelCallback.MicQueue) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.MicQueue.class)).onMicQueueChanged();
        this.this$0.refreshSession();
        this.this$0.notifyMicIndexChanged();
    }

    @OnMessage(message = 47)
    public void onChannelMyInfo(List<ChannelMembers.MemberInfo> myInfos) {
        // Mic index and session refresh run for every batch, even when none of the entries belongs
        // to the current account.
        this.this$0.notifyMicIndexChanged();
        this.this$0.refreshSession();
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
        if (!ubs.isEmpty() && this.this$0.session.updateMyInfo(ubs)) {
            this.this$0.channelSession.updateMyInfo(uid);
            // The sub-session is re-requested only while in a session, using the current sub sid.
            if (this.this$0.isInSession()) {
                this.this$0.updateSubSession(this.this$0.getCurrentSubSid());
            }
        }
    }

    @OnMessage(message = 51)
    public void onGuildLeaveAck(ChannelProtoParser.SessionLeaveGuildAck.Result result, int sid) {
        if (result == ChannelProtoParser.SessionLeaveGuildAck.Result.SUCCESS) {
            // On success the guild is removed locally before the success callback; on failure the
            // local list stays as it was.
            this.this$0.removeGuild(sid);
            ((ChannelCallback.GuildsLeave) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.GuildsLeave.class)).onGuildsLeaveSuc();
            return;
        }
        ((ChannelCallback.GuildsLeave) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.GuildsLeave.class)).onGuildsLeaveFail();
    }

    @OnMessage(message = 35)
    public void onSubSessionUserList(int ssid, int channelId, int sd, List users) {
        // Users are stored under their ssid before the callback, so the session already holds the
        // new list when listeners run.
        this.this$0.session.setSubSessionUsers(ssid, users);
        ((ChannelCallback.SubSessionUserList) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubSessionUserList.class)).onSubSessionUserList(ssid, channelId, users);
    }

    @OnMessage(message = 517)
    public void onSubTree(SessionNode tree) {
        // SubSidCollector walks the whole tree from a null start to gather the sub sids;
        // sub-session details are requested only when the root has children.
        List<Integer> children = (List) SessionNode.traverse(new SubSidCollector(this), null, tree);
        ((ChannelCallback.SubChannel) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class)).onSubChannelTree(collectSubTree(tree));
        this.this$0.channelSession.setSubSids(children);
        if (tree.getChildren().size() > 0) {
            this.this$0.channelSession.requestSubSessions(tree.getSid());
        }
    }

    @OnMessage(message = 26)
    public void onSubNames(List subNames, SessionNode subTree) {
        ((ChannelCallback.SubChannel) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.SubChannel.class)).onSubChannelTree(collectSubTree(subTree));
    }

    /**
     * Builds a new root holding the tree's direct children, followed by tree.copy() with its limit
     * set to Integer.MAX_VALUE. The children are added as they are; only the tree itself goes
     * through copy.
     */
    private static SessionNode collectSubTree(SessionNode tree) {
        SessionNode ret = new SessionNode();
        for (SessionNode c : (List<SessionNode>) tree.getChildren()) {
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
            ((ChannelCallback.MicCard) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.MicCard.class)).onMicCard(Collections.singletonMap((long) sessionCard.uid, (List<String>) sessionCard.photo_list));
            i++;
        }
    }

    @OnMessage(message = 20)
    public void onSessionFace(ChannelProtoParser.SessionFaceAck.Result s, int uid, String name) {
        this.this$0.refreshSession();
    }

    @OnMessage(message = 164)
    public void onMicQueueMute(int subSid, int mutedUid, boolean mute, int klength) {
        this.this$0.notifyMicIndexChanged();
    }

    @OnMessage(message = 516)
    public void onRecordStateChange(VoiceRecord.State newStaus) {
        this.this$0.refreshSession();
    }

    @OnMessage(message = 48)
    public void onCapabilityChanged(SessionCapability capability) {
        Pair<VoiceRecord.State, SessionCapability.Reason> status = capability.getVoiceStatus();
        Logger.debug(this.this$0, "onPolicyChanged %s %s", ((VoiceRecord.State) status.first).name(), ((SessionCapability.Reason) status.second).name());
        // Voice is stopped only when it is disabled with the VOICE_DENIED reason; other disable
        // reasons only refresh the session and mic index.
        if (status.first == VoiceRecord.State.DISABLE && status.second == SessionCapability.Reason.VOICE_DENIED) {
            this.this$0.stopVoice();
        }
        this.this$0.refreshSession();
        this.this$0.notifyMicIndexChanged();
    }

    @OnMessage(message = 362)
    public void onVideoRecordAck(ChannelProtoParser.VideoRecordAck ack) {
        // On success the program, app and context are stored before state becomes 1; any other
        // result sets state 0 and reports failure.
        if (ack.result == ChannelProtoParser.VideoRecordAck.Result.SUCCESS) {
            Logger.verbose((Object) this, "program_id:" + ack.program_id + "appId:" + ack.app_id + "context:" + ack.context);
            this.this$0.videoRecord.programId = ack.program_id;
            this.this$0.videoRecord.appId = ack.app_id;
            this.this$0.videoRecord.context = ack.context;
            this.this$0.videoRecord.state = 1;
            ((ChannelCallback.IRecordVideo) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.IRecordVideo.class)).onStartVideoSuccess();
            return;
        }
        this.this$0.videoRecord.state = 0;
        ((ChannelCallback.IRecordVideo) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.IRecordVideo.class)).onStartVideoFail();
    }

    @OnMessage(message = 364)
    public void onVideoRecordStopAck(ChannelProtoParser.VideoRecordStopAck ack) {
        // State returns to 0 whatever resp_code says; the code is only logged.
        this.this$0.videoRecord.state = 0;
        Logger.verbose((Object) this, "onVideoRecordStopAck:" + ack.resp_code);
        ((ChannelCallback.IRecordVideo) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.IRecordVideo.class)).onStopVideo();
    }
}
