/*
 * Handles both buttons of a confirm dialog: each click first stops the app-wide audio playback,
 * then calls the builder's confirmListener or cancelListener if one is set.
 */
package com.yy.a.velrilor.widget.dialog;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog.DefaultBuilder;
import com.yy.androidlib.widget.dialog.DialogInterface.ConfirmDialogListener;

class DefaultConfirmDialogListener implements ConfirmDialogListener {
    final DefaultBuilder builder;

    DefaultConfirmDialogListener(DefaultBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onPositiveButtonClicked(int which) {
        // Audio is stopped before the callback runs, so a listener that starts new playback is not
        // cut off by this stop.
        AppManager.INSTANCE.getAudioManager().stop();
        if (builder.confirmListener != null)
            builder.confirmListener.onConfirm();
    }

    @Override
    public void onNegativeButtonClicked(int which) {
        AppManager.INSTANCE.getAudioManager().stop();
        if (builder.cancelListener != null)
            builder.cancelListener.onCancel();
    }
};
