/*
 * Prepares video live with custom encoder settings: size, frame rate, bit rate with its minimum
 * and maximum, key frame interval and quality, plus the static application context
 * YYApp.appContext.
 */
package com.norletix.video;

import com.duowan.mobile.YYApp;
import com.yy.core.velrilor.frameworks.utils.Logger;

class VideoLivePrepareCustomTask implements Runnable {

    int width,height,frameRate,bitRate;
    int keyFrameInterval, minBitRate, maxBitRate;
    int quality;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            final boolean ret = mediaVideo.channelSession.videoLivePrepareCustom(YYApp.appContext,
                    width, height, frameRate, bitRate, keyFrameInterval, minBitRate, maxBitRate, quality);
            // The result is logged but neither returned nor stored, so a failed prepare shows up
            // only in the log.
            Logger.info(this, "videoLivePrepare result %b, quality Custom", ret);
        } else {
            Logger.info(this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
        }
    }
}
