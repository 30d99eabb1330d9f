package com.yy.app.velrilor.activity.pay;

import android.view.View;

import com.yy.a.velrilor.pay.yycoin.YYPayStoreActivity;

class PayButtonClickListener implements View.OnClickListener {
    final YYPayStoreActivity activity;

    PayButtonClickListener(YYPayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Submits only when the amount and the pay way are valid. Otherwise their checks have
        // already shown the error.
        if (activity.setupActionBar() && activity.canLockScreen()) {
            activity.startPay();
        }
    }
}
