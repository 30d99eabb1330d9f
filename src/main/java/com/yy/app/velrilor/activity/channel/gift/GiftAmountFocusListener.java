/*
 * Receives focus changes on the amount field and takes no action when it gains or loses focus.
 */
package com.yy.app.velrilor.activity.channel.gift;

import android.view.View;
import com.yy.velrilor.activity.channel.pk.GiftInputPanel;

class GiftAmountFocusListener implements View.OnFocusChangeListener {

    private final GiftInputPanel panel;

    GiftAmountFocusListener(GiftInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

}
