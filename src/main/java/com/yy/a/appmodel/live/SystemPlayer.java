/*
 * Hands a video url to whatever installed app answers a view intent for video content.
 */
package com.yy.a.appmodel.live;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bratevik.utils.StringUtils2;
import com.yy.appmodel.util.Logger2;

/**
 * <p/>
 * Desc: 调取系统的播放器
 * <p/>
 */
public class SystemPlayer {

    /**
     * Private so that only the static launch is used.
     */
    private SystemPlayer() {

    }

    public static boolean launch(Activity activity, String url) {
        Logger2.debug(SystemPlayer.class, "launchPlayer %s", url);
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        boolean result = false;
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(uri, "video/*");
            activity.startActivity(it);
            result = true;
        } catch (Exception e) {
            Logger2.error(SystemPlayer.class, " failed to play %s for %s", url, e);
        }
        return result;
    }

}
