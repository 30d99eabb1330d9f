package com.yy.app.velrilor.activity.channel;

/**
 * Wraps channelPanel.refresh so the refresh can be scheduled as a Runnable.
 */
class PanelRefreshRunnable implements Runnable {

    final ChannelActivity activity;

    PanelRefreshRunnable(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.channelPanel.refresh();
    }
}
