// Stand-in for the media engine's entry point (com.yy.MediaVideoManager), which no registry serves:
// one process-wide MediaVideoSdk, the app's own MediaVideoImp over the protocol SDK.
package com.yy;

import com.bratevik.outlet.IProtoMgr;
import com.norletix.video.MediaVideoImp;

public class MediaVideoManager {
    private static final MediaVideoManager instance = new MediaVideoManager();

    private MediaVideoSdk mediaVideoSdk;
    private MediaEventListener callback;

    private MediaVideoManager() {
    }

    public static MediaVideoManager getInstance() {
        return instance;
    }

    public synchronized MediaVideoSdk getMediaVideoSdk() {
        if (mediaVideoSdk == null) {
            mediaVideoSdk = new MediaVideoImp(IProtoMgr.instance());
        }
        return mediaVideoSdk;
    }

    /**
     * Where engine events meant for the video SDK are passed down.
     */
    public synchronized void setCallback(MediaEventListener listener) {
        callback = listener;
    }
}
