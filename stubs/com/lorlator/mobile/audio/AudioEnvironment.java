// Stand-in for the media SDK's audio set-up (com.lorlator.mobile.audio.AudioEnvironment): the
// app context the engine works in, from init to release.
package com.lorlator.mobile.audio;

import android.content.Context;

public class AudioEnvironment {
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void release() {
        context = null;
    }

    static Context getContext() {
        return context;
    }
}
