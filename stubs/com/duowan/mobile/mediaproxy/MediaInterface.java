// Stand-in for the media engine's entry object (com.duowan.mobile.mediaproxy.MediaInterface), which
// no registry serves: it hands out the one ChannelSession and keeps the engine's log callback and
// foreground state.
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.os.Handler;

import com.norletix.video.MediaLogCallback;

public class MediaInterface {
    private static MediaLogCallback logCallback;

    private Context context;
    private ChannelSession session;
    private boolean background;

    public static void setMediaLogCallback(MediaLogCallback callback) {
        logCallback = callback;
    }

    private static void log(String msg) {
        if (logCallback != null) {
            logCallback.onLog(2, 0, msg);
        }
    }

    public void initialize(Context context, byte[] key) {
        this.context = context;
        log("media interface initialized");
    }

    public void uninitialize() {
        session = null;
        context = null;
        log("media interface uninitialized");
    }

    public synchronized ChannelSession getChannelSession(Handler handler, int localPort) {
        if (session == null) {
            session = new ChannelSession(handler, localPort);
        }
        return session;
    }

    public void handleAppBackgroundEvent() {
        background = true;
        log("app in background");
    }

    public void handleAppForegroundEvent() {
        background = false;
        log("app in foreground");
    }
}
