package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.appmodel.util.KeyboardUtil;

class HelpClickListener implements View.OnClickListener {

    final LoginActivity activity;

    HelpClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        KeyboardUtil.hideKeyboard(activity.getPageActivity());
    }
}
