/*
 * Maps the two callbacks of a time-change listener onto the video start mode. onHourSelected picks
 * AUTO and refreshes the fragment's video streams, and onMinuteSelected picks MANUAL. Both first
 * dismiss the audio manager's dialog.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.ChannelMediaManager;
import com.yy.a.velrilor.activity.channel.ChannelMediaFragment;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;

public class MediaConfirmListener implements OnTimeChangeListener {

    private final ChannelMediaFragment fragment;

    public MediaConfirmListener(ChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHourSelected(int requestCode) {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        AppManager.INSTANCE.getChannelMediaManager().setVideoStartMode(ChannelMediaManager.VideoStartMode.AUTO);
        // The refresh comes after the mode change, so streams are reloaded under AUTO.
        fragment.refreshVideoStreams();
    }

    @Override
    public void onMinuteSelected(int requestCode) {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        // The MANUAL path makes no refresh.
        AppManager.INSTANCE.getChannelMediaManager().setVideoStartMode(ChannelMediaManager.VideoStartMode.MANUAL);
    }
}
