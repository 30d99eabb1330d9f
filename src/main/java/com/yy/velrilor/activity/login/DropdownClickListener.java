package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.a.velrilor.R;

class DropdownClickListener implements View.OnClickListener {

    final LoginActivity activity;

    DropdownClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.accountDropdownButton.setImageResource(R.mipmap.account_dropup_ic);
        activity.showAccountDropdown();
    }
}
