/*
 * On click, switches the drop arrow to its "up" image and asks the login activity to show the
 * saved-account list; PopupDismissListener puts the "down" image back on dismiss.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.login.LoginActivity;

class DropdownClickListener implements View.OnClickListener {

    final LoginActivity activity;

    DropdownClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.accountDrop.setImageResource(R.mipmap.account_dropup_ic);
        activity.showAccountList();
    }
}
