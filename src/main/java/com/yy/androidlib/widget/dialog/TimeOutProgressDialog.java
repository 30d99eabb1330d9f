/*
 * Shows a progress dialog that closes itself ten seconds after each resume and then shows the
 * builder's message in a long toast.
 */
package com.yy.androidlib.widget.dialog;

import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

/** 超时的进度对话框. */
public class TimeOutProgressDialog extends ProgressDialog {

    private Handler handler = new Handler();
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Acts only when isShown() returns true, so a dialog closed before the timeout shows
            // no toast.
            if (isShown()) {
                dismiss();
                Toast toast = Toast.makeText(getActivity(),getBuilder().getMessage(), Toast.LENGTH_LONG);
                toast.show();
                toast.setGravity(Gravity.CENTER, 0, 0);
                handler.removeCallbacks(task);
            }
        }
    };

    public static class Builder extends BaseDialog.Builder {
        private String message;

        public Builder() {
            setCanceledOnTouchOutside(false);
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // DIALOG超时
        handler.removeCallbacks(task);
        // Cancelling first means each resume restarts the 10000 ms countdown instead of queueing a
        // second one.
        handler.postDelayed(task, 10000);
    }

    /**
     * The builder must be a TimeOutProgressDialog.Builder. ProgressDialog.Builder is a separate
     * class and would fail this cast.
     */
    public TimeOutProgressDialog.Builder getBuilder() {
        return (TimeOutProgressDialog.Builder) builder;
    }

}
