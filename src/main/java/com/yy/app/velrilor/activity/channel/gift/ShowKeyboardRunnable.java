/*
 * When run, gets the input method manager from the panel's activity and toggles the soft keyboard,
 * so it shows if hidden and hides if shown.
 */
package com.yy.app.velrilor.activity.channel.gift;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import com.yy.velrilor.activity.channel.pk.GiftInputPanel;

class ShowKeyboardRunnable implements Runnable {

    final GiftInputPanel panel;

    ShowKeyboardRunnable(GiftInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) panel.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 2);
    }
}
