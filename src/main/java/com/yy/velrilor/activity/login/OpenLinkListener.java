package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.app.velrilor.activity.NavigationUtil;

class OpenLinkListener implements View.OnClickListener {

    final LoginActivity activity;

    OpenLinkListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        NavigationUtil.openRegister(activity.getPageActivity());
    }
}
