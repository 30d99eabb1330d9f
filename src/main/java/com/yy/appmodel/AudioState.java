package com.yy.appmodel;

import androidx.collection.LongSparseArray;

import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.a.velrilor.basesdk.media.event.MediaCastEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaErrorInfo;
import com.yy.a.velrilor.basesdk.media.event.MediaSizeChange;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.sdk.TypeInfo;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The older screens' media model (audio state, video and media models): whether a channel's videos
 * start by themselves or on the user's word, as the user chose; null until chosen.
 */
public class AudioState {

    public enum AudioMode {
        AUTO, MANUAL
    }

    private AudioMode mode;

    public AudioMode getMode() {
        return mode;
    }

    public void setMode(AudioMode mode) {
        this.mode = mode;
    }

    public AudioMode getAudioMode() {
        return mode;
    }

    public void setAudioMode(AudioMode mode) {
        this.mode = mode;
    }

    /*
     * The channel's video streams, as the older media screens see them: the audience lives that the
     * main version's media service (component 2) keeps, one stream per live with video, by its uid.
     */

    private MediaSession media() {
        return ComMgrImpl.getInstance().getComponentById(2, MediaSession.class);
    }

    private boolean listening;

    /**
     * The media service's cast events reach the older screens' VideoCallback.VideoStream observers:
     * lives added start their videos and change the stream list, lives removed stop them, a live's
     * change is its stream's new info.
     */
    private synchronized void listen() {
        EventBus events = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (listening || events == null) {
            return;
        }
        listening = true;
        events.subscribe(MediaCastEvent.class, event -> {
            VideoCallback.VideoStream observer = NotificationCenter.INSTANCE.getObserver(VideoCallback.VideoStream.class);
            for (TypeInfo.VideoStream stream : toStreams(event.liveInfos, true)) {
                observer.onVideoStart(stream);
            }
            observer.onVideoStreamChanged();
        });
        events.subscribe(MediaSizeChange.class, event -> NotificationCenter.INSTANCE
                .getObserver(VideoCallback.VideoStream.class).onVideoStopped(toStreams(event.liveInfos, false)));
        events.subscribe(MediaErrorInfo.class, event -> {
            for (TypeInfo.VideoStream stream : toStreams(event.liveInfos, false)) {
                NotificationCenter.INSTANCE.getObserver(VideoCallback.VideoStream.class).onVideoInfo(stream);
            }
        });
    }

    /**
     * One stream per live (with video only when asked: a removed live's stream stops whatever it
     * still carries), in mic order; all are in the sub-channel the user is in.
     */
    private List<TypeInfo.VideoStream> toStreams(Set<LiveInfo> lives, boolean videoOnly) {
        List<LiveInfo> sorted = new ArrayList<>();
        if (lives != null) {
            for (LiveInfo live : lives) {
                if (!videoOnly || live.hasVideo()) {
                    sorted.add(live);
                }
            }
        }
        Collections.sort(sorted, (a, b) -> Integer.compare(a.micNo, b.micNo));
        long subSid = AppModel.INSTANCE.getChannelManager().getSubSid();
        List<TypeInfo.VideoStream> streams = new ArrayList<>();
        for (LiveInfo live : sorted) {
            TypeInfo.VideoStream stream = new TypeInfo.VideoStream();
            stream.uid = live.uid;
            stream.streamId = live.uid;
            stream.subSid = subSid;
            streams.add(stream);
        }
        return streams;
    }

    /** The channel's video streams now, in mic order (empty outside a channel). */
    public List<TypeInfo.VideoStream> getVideoStreams() {
        listen();
        MediaSession media = media();
        return toStreams(media == null ? null : media.getLiveInfos(), true);
    }

    /** The live the media service keeps for this anchor, or null. */
    public LiveInfo getLiveInfo(long uid) {
        MediaSession media = media();
        Set<LiveInfo> lives = media == null ? null : media.getLiveInfos();
        if (lives != null) {
            for (LiveInfo live : lives) {
                if (live.uid == uid) {
                    return live;
                }
            }
        }
        return null;
    }

    /** The audience player the media service keeps for this anchor, or null. */
    public AudienceLivePlayer getPlayer(long uid) {
        MediaSession media = media();
        LongSparseArray<AudienceLivePlayer> players = media == null ? null : media.getAudienceStreams();
        return players == null ? null : players.get(uid);
    }

    private TypeInfo.VideoStream currentStream;

    /** The stream last shown; startVideo turns its video on. */
    public void setCurrentStream(TypeInfo.VideoStream stream) {
        currentStream = stream;
    }

    public void startVideo() {
        if (currentStream != null) {
            setVideoEnabled(currentStream.uid, true);
        }
    }

    void setVideoEnabled(long uid, boolean enabled) {
        AudienceLivePlayer player = getPlayer(uid);
        if (player != null) {
            player.setVideoEnabled(enabled);
        }
    }

    /** Turns every stream's video off (its voice goes on), as the main room's video switch does. */
    public void pauseVideo() {
        setAllVideosEnabled(false);
    }

    void setAllVideosEnabled(boolean enabled) {
        for (AudienceLivePlayer player : players()) {
            player.setVideoEnabled(enabled);
        }
    }

    /** The channel's audience players. */
    private List<AudienceLivePlayer> players() {
        MediaSession media = media();
        LongSparseArray<AudienceLivePlayer> players = media == null ? null : media.getAudienceStreams();
        List<AudienceLivePlayer> list = new ArrayList<>();
        for (int i = 0; players != null && i < players.size(); i++) {
            list.add(players.valueAt(i));
        }
        return list;
    }

    /** Stops every player of the channel. */
    public void stopAudio() {
        for (AudienceLivePlayer player : players()) {
            player.stopPlay();
        }
    }

    private boolean paused;

    public boolean isPaused() {
        return paused;
    }

    /** Pauses the channel (its players stop) or, when paused, plays it again with video. */
    void setPaused(boolean paused) {
        this.paused = paused;
        for (AudienceLivePlayer player : players()) {
            if (paused) {
                player.stopPlay();
            } else {
                player.startPlay(ILivePlayer.PlayOption.ALL);
            }
        }
    }

    /** The older screens' media pause (their screen left): the channel's players stop. */
    public void pause() {
        setPaused(true);
    }

    /** Plays the channel again after pause. */
    public void resume() {
        if (isPaused()) {
            setPaused(false);
        }
    }
}
