/*
 * Forwards the platform dialog cancel callback to the builder's onCancelListener, which is looked
 * up at cancel time and skipped when null; the DialogInterface argument is ignored.
 */
package com.yy.a.velrilor.widget.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog.Builder;

class CancelDialogListener implements OnCancelListener {
    final Builder builder;

    CancelDialogListener(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (builder.onCancelListener != null)
            builder.onCancelListener.onCancel();
    }
};
