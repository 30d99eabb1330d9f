/*
 * Hides the soft keyboard when Enter reaches the amount field; it runs on both the key-down and
 * key-up events for Enter.
 */
package com.yy.app.velrilor.activity.pay;

import android.view.KeyEvent;
import android.view.View;

import com.yy.a.velrilor.pay.yycoin.YYPayStoreActivity;
import com.yy.velrilor.utils.KeyboardUtils;

class PayKeyListener implements View.OnKeyListener {
    final YYPayStoreActivity activity;

    PayKeyListener(YYPayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            KeyboardUtils.hideKeyboard(activity, activity.amountInput);
        }
        // Returning false leaves the key to the field's normal handling.
        return false;
    }

}
