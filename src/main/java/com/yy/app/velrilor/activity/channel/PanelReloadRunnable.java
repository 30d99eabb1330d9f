package com.yy.app.velrilor.activity.channel;

import com.yy.a.velrilor.activity.channel.ChannelMediaFragment;

/**
 * Makes the same panel refresh call as PanelRefreshRunnable when run.
 */
class PanelReloadRunnable implements Runnable {

    final ChannelMediaFragment fragment;

    PanelReloadRunnable(ChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetActionView();
    }
}
