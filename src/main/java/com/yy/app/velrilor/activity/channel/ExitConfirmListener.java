/*
 * Backs an exit confirmation dialog. The positive button dismisses the audio manager's dialog and
 * finishes the activity, and the negative button does nothing, so the activity stays open.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;
import com.yy.androidlib.widget.dialog.DialogInterface;

class ExitConfirmListener implements DialogInterface.ConfirmDialogListener {

    private final ChannelActivity activity;

    ExitConfirmListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        AppManager.INSTANCE.getAudioManager().dismissDialog();
        activity.finish();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }
}
