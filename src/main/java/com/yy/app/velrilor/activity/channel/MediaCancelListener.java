package com.yy.app.velrilor.activity.channel;

import android.content.DialogInterface;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.ChannelMediaManager;

/**
 * Cancelling is treated like the negative button: the dialog is dismissed and the start mode set
 * to MANUAL.
 */
class MediaCancelListener implements DialogInterface.OnCancelListener {

    private final ChannelMediaFragment fragment;

    MediaCancelListener(ChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        AppManager.INSTANCE.getChannelMediaManager().setVideoStartMode(ChannelMediaManager.VideoStartMode.MANUAL);
    }
}
