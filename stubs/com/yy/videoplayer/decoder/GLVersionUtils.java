// Stand-in for the video player's GL probe (com.yy.videoplayer.decoder.GLVersionUtils), which no
// registry serves: it reads the GL ES version the device reports.
package com.yy.videoplayer.decoder;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class GLVersionUtils {
    private static int glVersion = 0;

    public static void holdGLVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am != null ? am.getDeviceConfigurationInfo() : null;
        glVersion = info != null ? info.reqGlEsVersion >> 16 : 0;
    }

    public static int getGlVersion() {
        return glVersion;
    }
}
