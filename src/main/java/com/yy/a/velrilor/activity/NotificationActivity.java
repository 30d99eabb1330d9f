/*
 * Opens from a notification and finishes at once. If the top task holds more than one activity it
 * simply closes; otherwise it first starts the main activity.
 */
package com.yy.a.velrilor.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.androidlib.util.logging.Logger;

import java.util.List;

public class NotificationActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(this, "from notification");
        if (!hasActiveTask()) {
            ActivityNavigator.startMainActivity(this, 0);
        }
        finish();
    }

    // true if the top task already holds more than this activity
    private boolean hasActiveTask() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager
                .getRunningTasks(1);
        // A null or empty task list counts as no active task, so the main activity is started.
        if (!CollectionUtils.isEmpty(rti)
                && rti.get(0).numActivities > 1) {
            Logger.info(this, "not active activity");
            return true;
        }
        return false;
    }
}
