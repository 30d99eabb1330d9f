/*
 * On any focus change, gained or lost, the login activity re-evaluates which clear buttons to
 * show; the hasFocus flag itself is not used.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.a.velrilor.login.LoginActivity;

class FocusListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    FocusListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        activity.updateClearButtons();
    }
}
