package com.yy.a.velrilor.activity.singlelive;

import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

/** The exit-while-live dialog of SingleLiveChannelActivity: confirm stops the live and leaves. */
class StopAndExitListener implements DefaultConfirmDialog.ConfirmCallback {

    private final SingleLiveChannelActivity activity;

    StopAndExitListener(SingleLiveChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.stopAndExit();
    }
}
