/*
 * On click, empties only the login activity's password field and leaves the username as it is.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.a.velrilor.login.LoginActivity;

class ClearPasswordListener implements View.OnClickListener {

    final LoginActivity activity;

    ClearPasswordListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.etPwd.setText("");
    }
}
