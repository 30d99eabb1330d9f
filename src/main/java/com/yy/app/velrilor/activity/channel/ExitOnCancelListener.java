/*
 * When a dialog is cancelled, leaves the current channel through the channel manager and then
 * finishes the activity, so cancelling always exits.
 */
package com.yy.app.velrilor.activity.channel;

import android.content.DialogInterface;

import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.appmodel.AppManager;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {

    private final ChannelActivity activity;

    ExitOnCancelListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppManager.INSTANCE.getChannelManager().leaveChannel();
        activity.finish();
    }
}
