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
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        builder.setMessage(message);
        builder.setNegativeText(negativeText);
        builder.setPositiveText(positiveText);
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
