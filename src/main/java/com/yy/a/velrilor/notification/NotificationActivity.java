/*
 * Entry activity for taps on the app's notification. It checks whether the most recent task
 * already holds more than one activity, opens the main page's first tab only when it does not, and
 * then finishes itself in every case, so it never stays on screen.
 */
package com.yy.a.velrilor.notification;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.ActivityNavigator;

import java.util.List;

public class NotificationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(this, "from notification");
        // Despite its name, setupActionBar only reads the task's activity count. A false result,
        // which includes getting no task info back, leads to opening tab 0 of the main page.
        boolean hadActivityOnTop = setupActionBar();
        if (!hadActivityOnTop) {
            ActivityNavigator.openMainPageTab(this, 0);
        }
        finish();
    }

    // Returns true when the top task already holds more than one activity
    private boolean setupActionBar() {
        ActivityManager activityMgr = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns at most the most recent one. An empty list falls through to
        // false.
        List<ActivityManager.RunningTaskInfo> list = activityMgr.getRunningTasks(1);
        if (!CollectionUtils.isEmpty(list)) {
            ActivityManager.RunningTaskInfo info = list.get(0);
            int numActivities = info.numActivities;
            if (numActivities > 1) {
                Logger.info(this, "not active activity");
                return true;
            }
        }
        return false;
    }

}
