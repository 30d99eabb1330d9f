/*
 * Handles a start-mode choice made through a time picker. The hour choice sets automatic start and
 * refreshes the fragment's video streams; the minute choice sets manual start.
 */
package com.yy.velrilor.activity.channel.pk;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.ChannelMediaManager;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;

class ModeConfirmDialogListener implements OnTimeChangeListener {

    final PkChannelMediaFragment fragment;

    ModeConfirmDialogListener(final PkChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHourSelected(int which) {
        // Dismisses the dialog before changing the mode.
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        AppManager.INSTANCE.getChannelMediaManager().setVideoStartMode(ChannelMediaManager.VideoStartMode.AUTO);
        fragment.refreshVideoStreams();
    }

    @Override
    public void onMinuteSelected(int which) {
        // Unlike the hour choice, no stream refresh follows here.
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        AppManager.INSTANCE.getChannelMediaManager()
                .setVideoStartMode(ChannelMediaManager.VideoStartMode.MANUAL);
    }

}
