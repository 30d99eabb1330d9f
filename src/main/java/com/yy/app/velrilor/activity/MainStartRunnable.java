/*
 * Starts the task manager held by the AppManager singleton when run.
 */
package com.yy.app.velrilor.activity;

import com.yy.appmodel.AppManager;

class MainStartRunnable implements Runnable {
    final MainActivity activity;

    MainStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppManager.INSTANCE.getTaskManager().start();
    }
}
