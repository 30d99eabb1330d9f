package com.yy.app.velrilor.activity.pay;

import com.yy.a.velrilor.pay.yycoin.YYPayStoreActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

/**
 * Cancel handler for the payment confirm dialog; it ends the payment in progress. The store keeps
 * no paying flag: its pay progress dialog stands for it, so that dialog is closed.
 */
class PayCancelListener implements DefaultConfirmDialog.CancelCallback {

    final YYPayStoreActivity activity;

    PayCancelListener(YYPayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.dismissDialog();
    }
}
