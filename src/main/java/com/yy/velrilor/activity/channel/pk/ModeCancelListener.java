/*
 * On dialog cancel, dismisses the audio manager's dialog and sets the video start mode to manual.
 */
package com.yy.velrilor.activity.channel.pk;

import android.content.DialogInterface;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.ChannelMediaManager;

class ModeCancelListener implements DialogInterface.OnCancelListener {

    final PkChannelMediaFragment fragment;

    ModeCancelListener(final PkChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        // Cancelling has the same effect on start mode as choosing the minute option.
        AppManager.INSTANCE.getChannelMediaManager().setVideoStartMode(ChannelMediaManager.VideoStartMode.MANUAL);
    }

}
