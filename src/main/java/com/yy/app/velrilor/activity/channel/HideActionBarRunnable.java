/*
 * Hides the activity's support action bar, then tells the channel panel that the bar is hidden.
 */
package com.yy.app.velrilor.activity.channel;

class HideActionBarRunnable implements Runnable {

    final ChannelActivity activity;

    HideActionBarRunnable(ChannelActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        activity.getSupportActionBar().hide();
        activity.channelPanel.onActionBarHidden();
    }
}
