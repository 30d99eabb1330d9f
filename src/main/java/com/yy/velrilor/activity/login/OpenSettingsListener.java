/*
 * On click, opens the forgot-password screen through NavigationUtil, passing the login activity as
 * the context for the navigation.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.login.LoginActivity;

class OpenSettingsListener implements View.OnClickListener {

    final LoginActivity activity;

    OpenSettingsListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        NavigationUtil.openForgotPassword(activity);
    }
}
