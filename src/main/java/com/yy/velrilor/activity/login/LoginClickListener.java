/*
 * On click, starts a password login only when a network connection is reported. Otherwise it shows
 * a network-unavailable toast and attempts no login. The check runs on every tap, so a later tap
 * can succeed once the network returns.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;
import com.yy.a.velrilor.login.LoginActivity;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (NetworkUtils2.isNetworkConnected()) {
            activity.loginWithPassword();
        }
        else {
            ToastUtil.showResource(activity, R.string.network_not_available);
        }
    }
}
