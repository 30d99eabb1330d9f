/*
 * On click, hides the soft keyboard for the login activity's page activity and does nothing else,
 * so no help screen is opened from here.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.a.velrilor.login.LoginActivity;
import com.yy.velrilor.utils.KeyboardUtils;

class HelpClickListener implements View.OnClickListener {

    final LoginActivity activity;

    HelpClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        KeyboardUtils.hideKeyboard(activity.getPageActivity());
    }
}
