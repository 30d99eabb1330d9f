package com.yy.a.appmodel;

import android.util.SparseIntArray;

import com.duowan.mobile.parser.ChannelProtoParser;
import com.duowan.mobile.service.MessageDispatcher;
import com.yy.a.appmodel.http.Http;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.session.SessionState;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.appmodel.ChannelSessionService;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The older screens' channel model: the channel the user is in, through the app's channel component.
 */
public class ChannelModel extends ChannelSessionService {

    final ChannelSession channelSession = new ChannelSession();

    public ChannelModel() {
        MessageDispatcher.register(new ChannelModel$1(this));
        MessageDispatcher.register(new ChannelModel$2(this));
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

    // The older channel service's session, as ChannelModel$2 keeps it.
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
}
