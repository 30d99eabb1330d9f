/*
 * Holds the row position that AccountAdapter gives it. When a row's delete button is clicked, it
 * asks the login activity to confirm removing the account at that position.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.a.velrilor.login.LoginActivity;

class ItemDeleteListener implements View.OnClickListener {

    final LoginActivity activity;

    final int position;

    ItemDeleteListener(final LoginActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        activity.confirmRemoveAccount(position);
    }
}
