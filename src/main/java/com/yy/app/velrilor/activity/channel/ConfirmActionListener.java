/*
 * On confirm, rejoins through the activity the channel and sub-channel that the channel manager
 * holds now, then dismisses the audio manager's dialog.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

class ConfirmActionListener implements DefaultConfirmDialog.ConfirmListener {

    private final ChannelActivity activity;

    ConfirmActionListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Both ids are read from the channel manager when the user confirms, not when the listener
        // is built.
        long channelId = AppManager.INSTANCE.getChannelManager().getChannelId();
        long subChannelId = AppManager.INSTANCE.getChannelManager().getSubChannelId();
        activity.joinChannel(channelId, subChannelId);
        AppManager.INSTANCE.getAudioManager().dismissDialog();
    }
}
