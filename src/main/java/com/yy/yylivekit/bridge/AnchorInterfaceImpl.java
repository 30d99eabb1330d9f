package com.yy.yylivekit.bridge;

import com.yy.videoplayer.videoview.VideoPosition;
import com.yy.yylivekit.log.YLKLog;

import java.util.Arrays;

/**
 * The anchor side of co-hosting (连麦): remembers whether the multi-video layout is on, with its
 * seat positions or its screenshot setting.
 */
public class AnchorInterfaceImpl implements AnchorApi {
    private static final String TAG = "AnchorInterfaceImpl";

    private boolean lianmai;
    private VideoPosition[] positions;
    private boolean canScreenshot;

    @Override
    public synchronized void setMultiVideoLianmaiMode(VideoPosition[] videoPositions) {
        lianmai = true;
        positions = videoPositions == null ? null : Arrays.copyOf(videoPositions, videoPositions.length);
        YLKLog.info(TAG, "lianmai mode on, positions: " + Arrays.toString(positions));
    }

    @Override
    public synchronized void setMultiVideoLianmaiMode(boolean canScreenshot) {
        lianmai = true;
        this.canScreenshot = canScreenshot;
        YLKLog.info(TAG, "lianmai mode on, screenshot: " + canScreenshot);
    }

    @Override
    public synchronized void setMultiVideoLianmaiNormalMode() {
        lianmai = false;
        positions = null;
        YLKLog.info(TAG, "lianmai mode off");
    }
}
