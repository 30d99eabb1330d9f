/*
 * When every live source is a mix stream and the player has a current video stream, re-sends all
 * video streams to the media SDK through fetchAllVideoLine2. The line report and the callback are
 * only logged or ignored here.
 */
package com.yy.yylivekit.audience.streamline;

import com.norletix.video.MediaTypes;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;

import java.util.Set;

public class LineFrom1Handler extends BaseStreamlineHandler implements StreamlineHandler {
    private static final String TAG = "LineFrom1Handler";

    @Override
    public void handle2(AudienceLivePlayer audienceLivePlayer, MediaTypes.LiveStreamLineInfo liveStreamLineInfo, StreamLineCallback callback) {
        Set<LiveInfo> all = audienceLivePlayer.getAllLiveInfo();

        // Gate on mix streams; fetchAllVideoLine2 repeats the same check before sending.
        if (!allMatch(all, new Predicate2() {
            @Override
            public boolean test(LiveInfo v) {
                return v.isMix;
            }
        })) {
            YLKLog.error(TAG, " handle forbidden !");
            return;
        }

        LiveInfo liveInfo = audienceLivePlayer.getLiveInfo();
        StreamInfo streamInfo = audienceLivePlayer.getCurrentStreamInfo();
        YLKLog.info(TAG, "handle() called with: liveInfo = [" + liveInfo + "], \nstreamInfo = [" + streamInfo + "], \nliveStreamLineInfo = [" + liveStreamLineInfo + "]");
        // Streams are pushed only when the current stream carries video; otherwise an error is
        // logged and nothing is sent.
        if (streamInfo != null && streamInfo.video != null) {
            fetchAllVideoLine2(all);
        } else {
            YLKLog.error(TAG, "handle() called with: streamInfo or streamInfo.video is nil");
        }
    }
}
