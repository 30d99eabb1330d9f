// Stand-in for the push SDK's app info (com.yy.pushsvc.simplify.AppPushInfo).
package com.yy.pushsvc.simplify;

import android.content.Context;

public class AppPushInfo {
    /** The version of this push stand-in. */
    public static String getYYPushVersion(Context context) {
        return "stand-in 1.0";
    }
}
