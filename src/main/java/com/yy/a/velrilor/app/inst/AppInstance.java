package com.yy.a.velrilor.app.inst;

import android.content.Context;
import android.content.Intent;

/**
 * Counts the starts of the app in this process. The app's start-up adds one; an activity that
 * finds a count other than 1 was restored without that start and sends the user back through the
 * launcher screen.
 */
public class AppInstance {

    public static int sInstanceCount = 0;

    /**
     * Starts the launcher activity of this package in a fresh task.
     */
    public static void startSplash(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
