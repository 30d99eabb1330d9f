/*
 * Joins a channel with the nickname typed in an input dialog. It records the target id on the
 * activity, asks the channel manager to join, then shows the joining progress.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.Dialogs;

class InputDialogListener implements Dialogs.InputDialog.InputCallback {

    private final ChannelActivity activity;
    private final long channelId;

    InputDialogListener(ChannelActivity activity, long channelId) {
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public void onConfirmed(String nick) {
        activity.joiningChannelId = channelId;
        AppManager.INSTANCE.getChannelManager().joinChannel(channelId, nick);
        activity.showJoiningProgress();
    }

    @Override
    public void onCanceled() {
    }
}
