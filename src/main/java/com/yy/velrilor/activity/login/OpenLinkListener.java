/*
 * On click, opens the registration screen from the login activity's page activity, passing an
 * empty string as the second argument.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.a.velrilor.login.LoginActivity;
import com.yy.velrilor.utils.ActivityNavigator;

class OpenLinkListener implements View.OnClickListener {

    final LoginActivity activity;

    OpenLinkListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        ActivityNavigator.openRegister(activity.getPageActivity(), "");
    }
}
