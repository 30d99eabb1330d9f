/*
 * On any focus change, gained or lost, the register activity re-evaluates its clear buttons; the
 * hasFocus flag is ignored.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

class RegisterFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterFocusListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        activity.updateClearButtons();
    }
}
