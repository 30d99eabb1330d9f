/*
 * Handles a tap on an account row by taking the item at that position as an Account. When one is
 * returned, the activity fills its fields with it and closes the account list.
 */
package com.yy.velrilor.activity.login;

import android.view.View;
import android.widget.AdapterView;

import com.yy.a.velrilor.login.LoginActivity;
import com.yy.a.velrilor.config.account.entity.Account;

class AccountItemClickListener implements AdapterView.OnItemClickListener {

    final LoginActivity activity;

    AccountItemClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Account account = (Account) parent.getItemAtPosition(position);
        // A null item leaves the list open and the fields unchanged.
        if (account != null) {
            activity.fillAccount(account);
            activity.dismissAccountList();
        }
    }
}
