package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;
import com.yy.appmodel.sdk.util.NetworkUtil;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (NetworkUtil.isNetworkAvailable()) {
            activity.finishIfPaused();
        }
        else {
            ToastUtil.showResource(activity, R.string.network_not_available);
        }
    }
}
