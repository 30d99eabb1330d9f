// Stand-in for the video player's library manager (com.yy.videoplayer.decoder.YYVideoLibMgr), which
// no registry serves: it keeps the settings and the info provider it is given.
package com.yy.videoplayer.decoder;

import android.content.Context;

import com.yy.videoplayer.IVideoLibInfoExt;

public class YYVideoLibMgr {
    private static final YYVideoLibMgr instance = new YYVideoLibMgr();

    private Context context;
    private String pluginPath;
    private String appKey;
    private IVideoLibInfoExt infoListener;

    public static YYVideoLibMgr instance() {
        return instance;
    }

    public void init(Context context, String pluginPath, String appKey, String osVersion, String model,
                     String extra) {
        this.context = context;
        this.pluginPath = pluginPath;
        this.appKey = appKey;
    }

    public void setVideoInfoListener(IVideoLibInfoExt listener) {
        this.infoListener = listener;
    }

    public IVideoLibInfoExt getVideoInfoListener() {
        return infoListener;
    }
}
