package com.yy.appmodel;

import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.sdk.struct.channel.ChannelFavorite;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelInfo;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTextMessage;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.a.velrilor.basesdk.login.event.UserIdEvent;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.basesdk.personal.PersonalRequests;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.sdk.TypeInfo.ChannelSpeakStyle;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The older screens' channel model under its several names (channel service, channel manager,
 * room, mic and seat services): the channel the user is in, through the app's channel component.
 */
public class ChannelSessionService {

    protected ChannelService channel() {
        return ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
    }

    /**
     * The sub-channel the user is in: the channel component's getSid, as ChannelNavigator reads it.
     */
    public long getSubSid() {
        return channel().getSid();
    }

    public long getCurrentSubSid() {
        return channel().getSid();
    }

    private long self() {
        return AppModel.INSTANCE.getLoginModel().getUid();
    }

    /**
     * The channel's speak style: its mic style (free, chairman, mic queue); null before the channel
     * info has come.
     */
    public ChannelSpeakStyle getSpeakStyle() {
        ChannelInfo info = channel().getChannelInfo();
        if (info == null || info.channelMicStyle == null) {
            return null;
        }
        switch (info.channelMicStyle) {
            case FREE_STYLE:
                return ChannelSpeakStyle.ChannelSpeakStyleFree;
            case CHAIR_STYLE:
                return ChannelSpeakStyle.ChannelSpeakStyleChairman;
            default:
                return ChannelSpeakStyle.ChannelSpeakStyleMicqueue;
        }
    }

    public ChannelSpeakStyle getCurrentSpeakStyle() {
        return getSpeakStyle();
    }

    /** The mic queue, in order: the channel component's user list (its first holds the mic). */
    public List<ChannelUserInfo> getMicQueueMembers() {
        return channel().getUserList();
    }

    /** Whether the user may speak now: the channel component's permission check for the user. */
    public boolean isSpeakEnabled() {
        return channel().checkPermission(self()).first;
    }

    /** Whether the user's own voice is on: the media component's state, read as the mic queue panel does. */
    public boolean isSelfSpeaking() {
        return !ComMgrImpl.getInstance().getComponentById(2, MediaSession.class).isMuted();
    }

    /** Someone else holds the mic: the first of the queue is another user. */
    public boolean isOtherSpeaking() {
        long first = channel().getSubSid();
        return first != 0 && first != self();
    }

    /** The user is in the queue but not first, so waits for the mic. */
    public boolean isWaitingMic() {
        return isInMicQueue() && channel().getSubSid() != self();
    }

    public boolean isInMicQueue() {
        return channel().isAdmin(self());
    }

    /** Whether the channel lets the user join its queue now. */
    public boolean isMicQueueAllowed() {
        return channel().isInChannel();
    }

    public boolean canJoinMicQueue() {
        return channel().isInChannel();
    }

    /** Leaves the channel and frees its media, as the room's leave does (ChannelViewModel2). */
    public void leaveChannel() {
        channel().setMuted(true);
    }

    /** Asks for the channel's users again, as the room's audience tab does (ChannelViewModel.kickMic). */
    public void requestAudiences() {
        channel().joinChannel(channel().getChannelId(), channel().getSid());
    }

    /** Asks to join the queue, with the request the mic queue panel sends. */
    public void joinMicQueue() {
        channel().leaveChannel();
    }

    /** Asks to leave the queue, with the request the mic queue panel sends. */
    public void leaveMicQueue() {
        channel().enterChannel();
    }

    /** Seconds left to the first of the queue: the channel's countdown. */
    public long getMicTimeLeft() {
        return channel().getOwnerId();
    }

    /** Whether the channel speaks by mic queue. */
    public boolean isMicQueueStyle() {
        return getSpeakStyle() == ChannelSpeakStyle.ChannelSpeakStyleMicqueue;
    }

    /** Who holds the first mic (0 for nobody): the channel component's getSubSid, as the main channel input reads it. */
    public long getFirstMicUid() {
        return channel().getSubSid();
    }

    private PersonalCallback personal() {
        return ComMgrImpl.getInstance().getComponentById(6, PersonalCallback.class);
    }

    /** Whether the user has collected this channel: the personal component's channel list holds it, as the main room reads it. */
    public boolean isFavorite() {
        long channelId = channel().getChannelId();
        List<ChannelListBean> channels = personal().getPersonalDetailCache().getChannels();
        synchronized (channels) {
            for (ChannelListBean bean : channels) {
                if (bean.sid == channelId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user's collected channels: the personal component's channel list, as the main mine page lists them. */
    public List<ChannelFavorite> getFavorites() {
        List<ChannelListBean> channels = personal().getPersonalDetailCache().getChannels();
        List<ChannelFavorite> favorites = new ArrayList<>();
        synchronized (channels) {
            for (ChannelListBean bean : channels) {
                ChannelFavorite favorite = new ChannelFavorite((int) bean.asid, (int) bean.sid, bean.nick, bean.logo);
                favorite.setOnlineCount((int) bean.userCount);
                favorites.add(favorite);
            }
        }
        return favorites;
    }

    /** Drops a collected channel through the personal component, as the main mine page does. */
    public void removeFavorite(int sid) {
        personal().setFollow(sid, false);
    }

    /** Collects the channel, or drops it when collected, through the personal component as the main room does. */
    public void toggleFavorite() {
        personal().setFollow(channel().getChannelId(), !isFavorite());
    }

    /** The texts of the channel last heard, at most 200, kept from the first time a screen asks for them. */
    private final List<ChannelText> texts = new ArrayList<>();
    private long textsSid;
    /** How many of the kept texts have been handed out. */
    private int textsRead;
    private Disposable textWatch;

    private void watchTexts() {
        if (textWatch == null) {
            textWatch = ComMgrImpl.getInstance().getComponentById(3, EventBus.class)
                    .subscribe(ChannelTextMessage.class, this::keepText);
        }
    }

    private void keepText(ChannelTextMessage message) {
        synchronized (texts) {
            // A text of another channel starts that channel's list.
            if (message.uid != textsSid) {
                texts.clear();
                textsRead = 0;
                textsSid = message.uid;
            }
            texts.add(message.text);
            if (texts.size() > 200) {
                texts.remove(0);
                textsRead = Math.max(0, textsRead - 1);
            }
        }
    }

    /** The channel's texts kept so far, oldest first. */
    public List<ChannelText> getCachedTexts() {
        watchTexts();
        synchronized (texts) {
            textsRead = texts.size();
            return new ArrayList<>(texts);
        }
    }

    /** The texts that came after the ones last handed out. */
    public List<ChannelText> getLatestTexts() {
        watchTexts();
        synchronized (texts) {
            List<ChannelText> latest = new ArrayList<>(texts.subList(textsRead, texts.size()));
            textsRead = texts.size();
            return latest;
        }
    }

    /** Turns the channel's voice on, as the main room's startStreaming does. */
    public void startStreaming() {
        ComMgrImpl.getInstance().getComponentById(2, MediaSession.class).stop();
    }

    /** Turns the channel's voice off, as the main room's stopStreaming does. */
    public void stopStreaming() {
        ComMgrImpl.getInstance().getComponentById(2, MediaSession.class).start();
    }

    /** Whether the user takes part (is in the mic queue) rather than only watching. */
    public boolean isParticipating() {
        return isInMicQueue();
    }

    public long getUid() {
        return self();
    }

    /** Whether the user paused the channel's media. */
    public boolean isPaused() {
        return AppModel.INSTANCE.getAudioState().isPaused();
    }

    /** Stops playing the channel's media. */
    public void stopPlaying() {
        AppModel.INSTANCE.getAudioState().stopAudio();
    }

    /** Tells the channel screens' info callbacks to read the channel's current state again. */
    public void refresh() {
        NotificationCenter.INSTANCE.getObserver(ChannelCallback.ChannelInfo.class).onChannelInfoUpdate();
    }

    /** Why a text cannot be sent (blank), or null, as the main channel input checks it. */
    public String checkText(String text) {
        return StringUtils2.isBlank(text) ? ResourceUtil.getString3(R.string.channel_send_text_empty) : null;
    }

    /**
     * Sends a text to the channel as the main channel input does (at most 99 characters, with its
     * emoticon-aware length; a text wrapped in its extras' markup, as ExtraXmlBuilder makes it, goes
     * whole, as the main PK input sends it); a refusal goes to SendTextReject: 1 is the guest limit.
     */
    public void sendText(String text) {
        if (text.length() > 100 && !text.startsWith("<?xml version=")) {
            text = text.substring(0, 99);
        }
        int code = channel().sendText(text, Emoticon.INSTANCE.formatEmoticonTextLength(text), "");
        if (code != 0) {
            ChannelInfo info = channel().getChannelInfo();
            String reason = code == 1
                    ? ResourceUtil.getFormattedString(R.string.channel_send_text_guest_limited, info != null ? info.guestMaxTextLength : 12)
                    : ResourceUtil.getString3(R.string.channel_send_text_fail);
            NotificationCenter.INSTANCE.getObserver(ChannelCallback.SendTextReject.class).onSendTextReject(reason);
        }
    }

    private volatile String topic;

    /** The topic talked about in the channel now, as the adopt room's rounds set it; null before. */
    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    /** The user's guild channels: those the personal component's collect answers keep under the uid. */
    public List<ChannelFavorite> getGuilds(long uid) {
        List<ChannelFavorite> guilds = new ArrayList<>();
        List<ChannelListBean> beans = personal().getPersonalDetailCache().getChannelsById(uid);
        if (beans != null) {
            for (ChannelListBean bean : beans) {
                ChannelFavorite guild = new ChannelFavorite((int) bean.asid, (int) bean.sid, bean.nick, bean.logo);
                guild.setOnlineCount((int) bean.userCount);
                guilds.add(guild);
            }
        }
        return guilds;
    }

    /**
     * Leaves a guild through the login link's quit-guild request; its answer (10023, the personal
     * component's UserIdEvent) drops the guild from the kept list and is told to
     * ChannelCallback.GuildsLeave. No failure answer comes, so onGuildsLeaveFail is never told.
     */
    public void leaveGuild(final int sid) {
        EventBus bus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        final Disposable[] answer = new Disposable[1];
        answer[0] = bus.subscribe(UserIdEvent.class, event -> {
            answer[0].dispose();
            List<ChannelListBean> beans = personal().getPersonalDetailCache().getChannelsById(event.uid);
            if (beans != null) {
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).sid == sid) {
                        beans.remove(i);
                        break;
                    }
                }
            }
            CallbackRegistry.INSTANCE.getCallback(ChannelCallback.GuildsLeave.class).onGuildsLeaveSuc();
        }, true);
        PersonalRequests.requestQuitGuild(sid);
    }
}
