/*
 * Makes the same mixed-stream call as SetMixStreamConfigDefaultTask but takes the last argument
 * from a caller-supplied string; the layout map and that string are both replaced by empty values
 * when null.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.HashMap;
import java.util.Map;

class SetMixStreamConfigTask implements Runnable {

    int width;
    int height;
    int bitRate;
    int frameRate;
    Map layout;
    String rawParams;
    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            Map layout = this.layout;
            if (layout == null) {
                layout = new HashMap();
            }

            // A null rawParams becomes an empty string, so paramSize logs as 0 and
            // setMixStreamConfig gets a non-null value; the rawParams field itself stays null.
            String params = rawParams;
            if (params == null) {
                params = new String();
            }

            Logger.debug(this, "[call] MediaVideoImp.setMixStreamConfig: w %d, h %d, bitrate %d, fps %d, layoutSize %d paramSize %d",
                    width, height, bitRate, frameRate, layout.size(), params.length());
            mediaVideo.channelSession.setMixStreamConfig(width, height, bitRate, frameRate, layout, params);
        } else {
            Logger.info(this, "[call] MediaVideoImp.setMixStreamConfig mChannelSession is null");
        }
    }
}
