package com.yy.a.velrilor.utils.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

/**
 * The mobile-live screens' confirm dialog: the app's DefaultConfirmDialog, shown on the screen
 * it was made with, its buttons handed to one callback.
 */
public class ConfirmDialog {
    private final Context context;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void show(String title, String message, String negativeText, String positiveText, boolean cancelable,
                     boolean canceledOnTouchOutside, final ConfirmCallback callback) {
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setTitle(title);
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        builder.setNegativeText(negativeText);
        builder.setPositiveText(positiveText);
        show(builder, message, cancelable, callback);
    }

    /** The message with the dialog's own cancel and confirm buttons. */
    public void showMessage(String message, boolean cancelable, ConfirmCallback callback) {
        show(new DefaultConfirmDialog.Builder(), message, cancelable, callback);
    }

    private void show(DefaultConfirmDialog.Builder builder, String message, boolean cancelable,
                      final ConfirmCallback callback) {
        builder.setCancelable(cancelable);
        builder.setMessage(message);
        builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                callback.onConfirm();
            }
        });
        builder.setOnCancelListener(new DefaultConfirmDialog.CancelCallback() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        builder.build(DefaultConfirmDialog.class).show((FragmentActivity) context);
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
