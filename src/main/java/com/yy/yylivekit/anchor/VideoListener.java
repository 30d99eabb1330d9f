/*
 * Callback contract for video encoding and publishing updates: code and flag changes, bitrate and
 * frame rate, timestamps, forward and link status, publisher stats and loss, and resolution.
 */
package com.yy.yylivekit.anchor;

import com.norletix.video.MediaTypes;

public interface VideoListener {
    void onCodeChanged(int code);

    /**
     * @param bitrate 码率
     * @param fps 帧率
     */
    void onStatChanged(int bitrate, int fps);

    void onTimestampChanged(long ts, int cameraId);

    void onForwardStatusInfo(MediaTypes.NotifyForwardStatusInfo info);

    void onVideoLinkInfo(MediaTypes.VideoLinkInfo info);

    void onPublisherStatInfo(MediaTypes.VideoPublisherStatInfo info);

    void onPublisherLossInfo(MediaTypes.VideoPublisherLossNotifyInfo info);

    void onFlagChanged(boolean status);

    void onResolutionChanged(int widht/* 宽 */, int height/* 高 */);
}
