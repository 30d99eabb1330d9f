/*
 * When the popup window closes, however it was dismissed, sets the login activity's drop arrow
 * back to its "down" image, undoing the change DropdownClickListener makes.
 */
package com.yy.velrilor.activity.login;

import android.widget.PopupWindow;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.login.LoginActivity;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final LoginActivity activity;

    PopupDismissListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.accountDrop.setImageResource(R.mipmap.account_dropdown_ic);
    }
}
