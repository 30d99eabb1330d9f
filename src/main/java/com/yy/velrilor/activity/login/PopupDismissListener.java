package com.yy.velrilor.activity.login;

import android.widget.PopupWindow;

import com.yy.a.velrilor.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final LoginActivity activity;

    PopupDismissListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.accountDropdownButton.setImageResource(R.mipmap.account_dropdown_ic);
    }
}
