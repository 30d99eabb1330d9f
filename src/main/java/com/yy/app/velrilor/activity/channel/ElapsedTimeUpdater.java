/*
 * Once per second, refreshes the activity's pause state, shows the whole seconds since the last
 * media pause, then posts itself again on the activity's handler.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;

import java.util.concurrent.TimeUnit;

class ElapsedTimeUpdater implements Runnable {

    private final ChannelActivity activity;

    ElapsedTimeUpdater(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPauseState();
        // Partial seconds are dropped, so 2500 ms elapsed shows 2.
        activity.showElapsedTime(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - AppManager.INSTANCE.getChannelMediaManager().getLastPauseTime()));
        activity.handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
    }
}
