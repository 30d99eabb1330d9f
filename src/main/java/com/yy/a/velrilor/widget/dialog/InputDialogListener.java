/*
 * Routes an input dialog's button clicks to its listeners after stopping app-wide audio. On
 * confirm, the typed text goes to inputListener, and the text plus the description go to
 * descriptionInputListener; both fire if both are set. On cancel, each listener that is set is
 * told.
 */
package com.yy.a.velrilor.widget.dialog;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.widget.dialog.Dialogs.InputDialog;
import com.yy.androidlib.widget.dialog.DialogInterface.ConfirmDialogListener;

class InputDialogListener implements ConfirmDialogListener {
    final InputDialog dialog;

    InputDialogListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositiveButtonClicked(int which) {
        AppManager.INSTANCE.getAudioManager().stop();

        // Both confirm callbacks need inputEdit; if it is null, no confirm listener fires, though
        // the cancel path below still notifies its listeners.
        if (dialog.inputEdit != null && dialog.inputListener != null) {
            String newText = dialog.inputEdit.getText().toString();
            dialog.inputListener.onConfirmed(newText);
        }

        if (dialog.inputEdit != null && dialog.descriptionEdit != null && dialog.descriptionInputListener != null) {
            String newText = dialog.inputEdit.getText().toString();
            String description = dialog.descriptionEdit.getText().toString();
            dialog.descriptionInputListener.onConfirmed(newText, description);
        }
    }

    @Override
    public void onNegativeButtonClicked(int which) {
        AppManager.INSTANCE.getAudioManager().stop();

        if (dialog.inputListener != null)
            dialog.inputListener.onCanceled();

        if (dialog.descriptionInputListener != null)
            dialog.descriptionInputListener.onCanceled();
    }
};
