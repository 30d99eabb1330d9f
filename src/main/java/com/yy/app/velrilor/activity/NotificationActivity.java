/*
 * Opens from a notification and never shows its own screen. It looks only at the frontmost running
 * task. When that task holds a single activity, it opens the main page at tab 0. When the task
 * holds more, the existing stack stays as it is. In every case this activity finishes itself
 * immediately.
 */
package com.yy.app.velrilor.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Bundle;

import com.yy.androidlib.util.logging.Logger;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.LogUtil;

import java.util.List;

/**
 * 推送dumy activity
 *
 */
public class NotificationActivity extends BaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtil.debug(this,"from notification");
        // For example, a task with 3 activities returns true and skips opening the main page; a
        // task with 1 activity opens it.
        if (!finishIfPaused())
        {
            NavigationUtil.openMainWithTab(this, 0);
        }
        // Finishing after the start keeps this activity out of the back stack on both paths.
        finish();
    }
    
    /**
     * Returns true when the current task already holds more than one activity.
     */
    private boolean finishIfPaused()
    {
        boolean res = false;
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Requesting 1 returns at most the frontmost task.
        List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        // A null or empty task list leaves the result false, so the main page is opened.
        if(!CollectionUtils.isEmpty(runningTasks))
        {
            RunningTaskInfo runningTaskInfo = runningTasks.get(0);
            if(runningTaskInfo.numActivities>1)
            {
                Logger.info(this, "not active activity");
                return true;
            }
        }
        return res;
    }
}
