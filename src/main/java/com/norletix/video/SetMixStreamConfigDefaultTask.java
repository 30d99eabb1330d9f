/*
 * Configures the mixed stream on the channel session with width, height, bit rate, frame rate and
 * a layout map, and always passes an empty string as the last argument.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.HashMap;
import java.util.Map;

class SetMixStreamConfigDefaultTask implements Runnable {

    int width;
    int height;
    int bitRate;
    int frameRate;
    Map layout;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            // A null layout becomes a new empty map, so neither layout.size() in the log nor
            // setMixStreamConfig sees null; the field itself stays null.
            Map layout = this.layout;
            if (layout == null) {
                layout = new HashMap();
            }

            Logger.debug(this, "[call] MediaVideoImp.setMixStreamConfig: w %d, h %d, bitrate %d, fps %d, layoutSize %d",
                    width, height, bitRate, frameRate, layout.size());
            mediaVideo.channelSession.setMixStreamConfig(width, height, bitRate, frameRate, layout, new String());
        } else {
            Logger.info(this, "[call] MediaVideoImp.setMixStreamConfig mChannelSession is null");
        }
    }
}
