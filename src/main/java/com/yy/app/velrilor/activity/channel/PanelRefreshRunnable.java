package com.yy.app.velrilor.activity.channel;

import com.yy.a.velrilor.activity.channel.ChannelMediaFragment;

/**
 * Wraps the channel panel's refresh (the media fragment's action view) so it can be scheduled as a Runnable.
 */
class PanelRefreshRunnable implements Runnable {

    final ChannelMediaFragment fragment;

    PanelRefreshRunnable(ChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetActionView();
    }
}
