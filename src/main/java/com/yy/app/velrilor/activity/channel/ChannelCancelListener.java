/*
 * Cancel callback for a confirm dialog that finishes the channel activity it was built with, so
 * cancelling the dialog closes that screen.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class ChannelCancelListener implements DefaultConfirmDialog.CancelCallback {

    final ChannelActivity activity;

    ChannelCancelListener(ChannelActivity a) {
        this.activity = a;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
