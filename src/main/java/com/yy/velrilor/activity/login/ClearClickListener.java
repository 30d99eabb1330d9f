/*
 * On click, clears both the username and password fields of the login activity, setting each to an
 * empty string.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.a.velrilor.login.LoginActivity;

class ClearClickListener implements View.OnClickListener {

    final LoginActivity activity;

    ClearClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.etUsername.setText("");
        activity.etPwd.setText("");
    }
}
