package com.yy.app.velrilor.activity.pay;

import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

/**
 * Cancel handler for the payment confirm dialog; it resets the activity's paying flag.
 */
class PayCancelListener implements DefaultConfirmDialog.CancelListener {

    final YYPayStoreActivity activity;

    PayCancelListener(YYPayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.paying = false;
    }
}
