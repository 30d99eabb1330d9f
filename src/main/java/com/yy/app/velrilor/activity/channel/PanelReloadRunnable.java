package com.yy.app.velrilor.activity.channel;

/**
 * Makes the same channelPanel.refresh call as PanelRefreshRunnable when run.
 */
class PanelReloadRunnable implements Runnable {

    final ChannelActivity activity;

    PanelReloadRunnable(ChannelActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        activity.channelPanel.refresh();
    }
}
