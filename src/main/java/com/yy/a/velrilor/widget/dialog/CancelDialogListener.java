package com.yy.a.velrilor.widget.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog.DefaultBuilder;

/**
 * Sends a dialog cancel, such as a back press, to the same cancel listener the negative button
 * uses.
 */
class CancelDialogListener implements OnCancelListener {
    final DefaultBuilder builder;

    CancelDialogListener(DefaultBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (builder.cancelListener != null)
            builder.cancelListener.onCancel();
    }
};
