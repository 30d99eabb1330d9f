/*
 * Preconfigures a ConfirmDialog builder with cancel and confirm button texts and maps its events
 * to two simple callbacks. The inherited OnTimeChangeListener serves as the button listener:
 * onHourSelected triggers ConfirmCallback, onMinuteSelected triggers CancelCallback, and
 * cancelling the dialog also triggers CancelCallback.
 */
package com.yy.a.velrilor.widget.dialog;

import android.content.DialogInterface;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;

public class DefaultConfirmDialog extends ConfirmDialog {

    public static class Builder extends ConfirmDialog.Builder {

        private ConfirmCallback onConfirmListener;

        CancelCallback onCancelListener;

        public Builder() {
            setNegativeText(R.string.btn_cancel);
            setPositiveText(R.string.btn_confirm);

            // Both methods ignore the which argument. The callback fields are read when an event
            // fires, so setters called after construction still take effect.
            setDialogListener(new OnTimeChangeListener() {
                @Override
                public void onHourSelected(int which) {
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm();
                    }
                }

                @Override
                public void onMinuteSelected(int which) {
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                }
            });

            // The argument here is a DialogInterface.OnCancelListener, so this call binds to an
            // inherited setter, not to the CancelCallback overload declared below.
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                }
            });
        }

        public void setOnConfirmListener(ConfirmCallback onConfirmListener) {
            this.onConfirmListener = onConfirmListener;
        }

        public void setOnCancelListener(CancelCallback onCancelListener) {
            this.onCancelListener = onCancelListener;
        }
    }


    public interface ConfirmCallback {

        void onConfirm();
    }

    public interface CancelCallback {

        void onCancel();
    }
}
