/*
 * Contract for stream-line handlers: handle2 reacts to a player's line report and may answer
 * through the callback, and fetchAllVideoLine2 pushes the video streams of a set of live sources
 * to the media layer.
 */
package com.yy.yylivekit.audience.streamline;

import com.norletix.video.MediaTypes;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;

import java.util.Set;

public interface StreamlineHandler {

    void handle2(AudienceLivePlayer audienceLivePlayer, MediaTypes.LiveStreamLineInfo liveStreamLineInfo, StreamLineCallback callback);

    void fetchAllVideoLine2(Set<LiveInfo> allLive);
}
