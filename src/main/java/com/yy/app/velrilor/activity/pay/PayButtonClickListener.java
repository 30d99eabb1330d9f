package com.yy.app.velrilor.activity.pay;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener {
    final YYPayStoreActivity activity;

    PayButtonClickListener(YYPayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Submits only when the amount is valid. Otherwise validateAmount has already shown the
        // error.
        if (activity.validateAmount()) {
            activity.submitPayment();
        }
    }
}
