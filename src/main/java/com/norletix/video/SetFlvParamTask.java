/*
 * Applies FLV parameters to the channel session and logs the boolean result at debug level.
 */
package com.norletix.video;

import com.yy.core.velrilor.frameworks.utils.Logger;

class SetFlvParamTask implements Runnable{
    int type;
    long sid;
    String rawName;
    int width;
    int height;
    int flags;
    int mode;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            // A null rawName is replaced by an empty string, so setFlvParam never receives null;
            // the name goes in after width and height, which is not the order the fields are
            // declared in.
            String name = rawName;
            if (name == null)
                name = new String();

            final boolean ret = mediaVideo.channelSession.setFlvParam(type, sid, width, height, name, flags, mode);
            Logger.debug(this, "setFlvParam result %b", ret);
        } else {
            Logger.info(this, "[call] MediaVideoImp.setFlvParam mChannelSession is null");
        }
    }
}
