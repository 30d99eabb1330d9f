package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.ChannelMediaManager;
import com.yy.androidlib.widget.dialog.DialogInterface;

/**
 * Answers the video start prompt. Both buttons dismiss the dialog first. Positive sets AUTO and
 * then refreshes the streams; negative sets MANUAL and refreshes nothing.
 */
class MediaConfirmListener implements DialogInterface.ConfirmDialogListener {

    private final ChannelMediaFragment fragment;

    MediaConfirmListener(ChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        AppManager.INSTANCE.getChannelMediaManager().setVideoStartMode(ChannelMediaManager.VideoStartMode.AUTO);
        fragment.refreshVideoStreams();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        AppManager.INSTANCE.getChannelMediaManager().setVideoStartMode(ChannelMediaManager.VideoStartMode.MANUAL);
    }
}
