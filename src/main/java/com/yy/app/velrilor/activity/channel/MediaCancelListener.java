/*
 * Cancelling the dialog counts as choosing manual video start. The audio manager's dialog is
 * dismissed and the channel media manager's start mode is set to MANUAL.
 */
package com.yy.app.velrilor.activity.channel;

import android.content.DialogInterface;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.ChannelMediaManager;
import com.yy.a.velrilor.activity.channel.ChannelMediaFragment;

public class MediaCancelListener implements DialogInterface.OnCancelListener {

    private final ChannelMediaFragment fragment;

    public MediaCancelListener(ChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        // No streams are refreshed here, unlike the AUTO path in MediaConfirmListener.
        AppManager.INSTANCE.getChannelMediaManager().setVideoStartMode(ChannelMediaManager.VideoStartMode.MANUAL);
    }
}
