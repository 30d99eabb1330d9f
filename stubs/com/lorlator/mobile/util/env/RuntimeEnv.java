// Stand-in for the media SDK's runtime set-up (com.lorlator.mobile.util.env.RuntimeEnv): logs the
// device the engine runs on.
package com.lorlator.mobile.util.env;

import android.os.Build;

import com.lorlator.mobile.util.Logger;

public class RuntimeEnv {
    public static void init() {
        Logger.i("yy-media", "runtime: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
    }
}
