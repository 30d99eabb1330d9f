// Stand-in for the share SDK's screen check (com.yy.android.sharesdk.ActivityUtil): a share or
// sign-in starts only from a screen that is open.
package com.yy.android.sharesdk;

import android.app.Activity;

class ActivityUtil {
    static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
