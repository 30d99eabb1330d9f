package com.yy.a.velrilor.basesdk.media;

import com.yy.a.velrilor.basesdk.component.Component;
import java.util.List;
import java.util.Map;

/**
 * Media of the channel and of calls: playback, streaming, mic and speaker.
 */
public interface MediaManager extends Component {
    boolean isReady();
    boolean isRunning();
    boolean isStreaming();
    void start();
    void stop();
    void startPlayback();
    void stopPlayback();
    void startStreaming();
    void stopStreaming();
    void setTalkUid(long uid);
    void setSession(long sessionId);
    void muteMic(boolean muted);
    void muteSpeaker(boolean muted);
    void setMode(int mode);
    void setPlayEnabled(boolean enabled);
    void setCaptureEnabled(boolean enabled);
    void setParameters(Map<Integer, Integer> parameters, int appId);
    void onLeaveChannel(long subSid);
    List<MediaItem> getMediaList();
    void selectMedia(long mediaId);
}
