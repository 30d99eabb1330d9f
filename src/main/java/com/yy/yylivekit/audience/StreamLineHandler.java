/*
 * Routes stream-line reports to a handler chosen by the report's lineFrom, then applies the
 * handler's result. The host's video line is set, the per-source line qualities are stored, and
 * each registered VideoGearCallback hears the new gear and lines. refreshStreamLine starts the
 * same flow on demand: handler 0 fetches all lines for a mixed live info, otherwise handler 9
 * builds a report. Reports are dropped while the host is not ready.
 */
package com.yy.yylivekit.audience;

import com.norletix.video.MediaTypes;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.audience.streamline.LineFrom0Handler;
import com.yy.yylivekit.audience.streamline.LineFrom1Handler;
import com.yy.yylivekit.audience.streamline.LineFrom2Handler;
import com.yy.yylivekit.audience.streamline.LineFrom9Handler;
import com.yy.yylivekit.audience.streamline.StreamLineCallback;
import com.yy.yylivekit.audience.streamline.StreamlineHandler;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.VideoGearInfo;
import com.yy.yylivekit.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StreamLineHandler {

    private static final String TAG = "StreamLineHandler";

    /**
     * 视频变化回调监听者
     */
    private List<ILivePlayer.VideoGearCallback> listeners = new ArrayList<>();
    /**
     * 流质量信息
      */
    private volatile Map<Integer, Map<Integer, List<VideoGearInfo>>> lineQualities = new HashMap<>();
    /**
     * 推流流线信息接口集合
     */
    public final Map<Integer, StreamlineHandler> streamLines = new HashMap<Integer, StreamlineHandler>() {
        {
            // Keys are the lineFrom values onLiveStreamLineInfo2 accepts; any other lineFrom is
            // logged and ignored.
            put(0, new LineFrom0Handler());
            put(1, new LineFrom1Handler());
            put(2, new LineFrom2Handler());
            put(9, new LineFrom9Handler());
        }
    };

    final AudienceLivePlayer host;

    public StreamLineHandler(AudienceLivePlayer host) {
        this.host = host;
    }

    public LiveInfo getLiveInfo(){
        return host.getLiveInfo();
    }


    /**
     * An unknown lineFrom or a host that is not ready ends here with only a log line, so no
     * listener hears of the report.
     */
    public void onLiveStreamLineInfo2(MediaTypes.LiveStreamLineInfo info) {
        StreamlineHandler streamlineHandler = streamLines.get(info.lineFrom);
        if (streamlineHandler == null || !host.isReady()) {
            YLKLog.info3(
                    TAG,
                    "onLiveStreamLineInfo() handler: " + streamlineHandler + ",State: " + host.isReady());
            return;
        }
        streamlineHandler.handle2(
                host, info, new StreamLineCallback() {
                    @Override
                    public void onStreamLines(
                            final int videoSource,
                            final int curLine,
                            final VideoGearInfo curVideoQuality,
                            final Map<Integer, Map<Integer, List<VideoGearInfo>>> sourceLineQualities) {
                        YLKLog.info3(
                                TAG,
                                "onLiveStreamLineInfo videoSource = ["
                                        + videoSource
                                        + "], curLine = ["
                                        + curLine
                                        + "], "
                                        + "curVideoQuality = ["
                                        + curVideoQuality
                                        + "], sourceLineQualities = ["
                                        + sourceLineQualities
                                        + "]");

                        // Set before listeners run, so a listener that reads the host's line sees
                        // curLine.
                        host.innerSetVideoLine(curLine);

                        // Only the outer map is copied and the inner maps stay shared; the
                        // volatile field is replaced whole, so readers see either the old or the
                        // new map.
                        lineQualities = new HashMap<>(sourceLineQualities);
                        dispatchToListeners(
                                new CollectionUtils.ItemAction<ILivePlayer.VideoGearCallback>() {
                                    @Override
                                    public void accept(ILivePlayer.VideoGearCallback item) {
                                        // Each listener gets its own outer copy, so one listener
                                        // changing its map affects neither the others nor the
                                        // stored one.
                                        item.onVideoGearChanged(host, getLiveInfo(), videoSource, curLine, curVideoQuality, new HashMap<>(sourceLineQualities));
                                    }
                                });
                    }
                });
    }


    public void refreshStreamLine() {
        // No refresh unless the host has video and its current stream carries video info.
        if (!host.hasVideo()) {
            return;
        }
        if (host.getCurrentStreamInfo() == null) {
            return;
        }
        if (host.getCurrentStreamInfo().video == null) {
            return;
        }

        LiveInfo liveInfo = host.getLiveInfo();
        if (liveInfo.isMix) {
            // Mixed lives fetch lines for all live infos through the lineFrom 0 handler instead of
            // going through onLiveStreamLineInfo2 here.
            streamLines.get(0).fetchAllVideoLine2(host.getAllLiveInfo());
        } else {
            // The cast holds because the map initializer stores a LineFrom9Handler under key 9.
            LineFrom9Handler lineFrom9Handler = (LineFrom9Handler) streamLines.get(9);
            MediaTypes.LiveStreamLineInfo liveStreamLineInfo =
                    lineFrom9Handler.createLineInfo(host.getLiveInfo(),
                            host.getCurLineNum());
            // The built report goes through the same lineFrom lookup and readiness check as a
            // received one.
            onLiveStreamLineInfo2(liveStreamLineInfo);
        }

    }


    protected void dispatchToListeners(CollectionUtils.ItemAction<ILivePlayer.VideoGearCallback> itemAction) {
        // Code that adds or removes listeners must lock this same list to avoid changing it during
        // dispatch.
        synchronized (listeners) {
            CollectionUtils.forEachItem(listeners, itemAction);
        }
    }

    /**
     * Reports the host's current source, line and gear with an empty, immutable quality map;
     * handler must be set before accept runs.
     */
    static class CurrentVideoGearAction implements CollectionUtils.ItemAction<ILivePlayer.VideoGearCallback> {
        StreamLineHandler handler;

        @Override
        public void accept(ILivePlayer.VideoGearCallback item) {
            int videoSource = handler.host.getLiveInfo().source;
            int curLineNum = handler.host.getCurLineNum();
            VideoGearInfo curVideoGear = handler.host.getCurrentVideoGear();
            item.onVideoGearChanged(handler.host, handler.getLiveInfo(), videoSource, curLineNum, curVideoGear, Collections.EMPTY_MAP);
        }
    }
}
