/*
 * Component contract for a media session that declares channel setup, camera and audio or video
 * switches, lifecycle calls and queries for the publisher, live infos, audience players and video
 * streams. The interface does not enforce any order between init, start, pause, resume, stop and
 * release.
 */
package com.yy.app.velrilor.basesdk.media;

import android.content.Context;

import androidx.collection.LongSparseArray;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.yylivekit.anchor.Publisher;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.VideoOrientation;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public interface MediaSession extends Component {

    /**
     * All three ids are nullable Long, so a caller may pass null for any of them.
     */
    void setChannel(@Nullable Long sId, @Nullable Long fromGId, @Nullable Long toGid);

    void setVideoEnabled(boolean enable);

    void setAudioEnabled(boolean enable);

    void setLocalPreview(boolean localPreview);

    void init(Context context);

    void switchCamera();

    void setOrientation(VideoOrientation orientation);

    void setPlayMode(int mode);

    void flush();

    void start();

    void stop();

    void release();

    void pause();

    void resume();

    void refresh();

    boolean isMuted();

    Publisher getPublisher();

    Set<LiveInfo> getLiveInfos();

    /**
     * Audience players keyed by long id, the same map type the media events carry.
     */
    LongSparseArray<AudienceLivePlayer> getAudienceStreams();

    boolean isLive();

    /**
     * Takes a publish id and returns that stream's code rate as an int.
     */
    int getCodeRate(long publishId);

    List<VideoStreamInfo> getVideoStreams();
}
