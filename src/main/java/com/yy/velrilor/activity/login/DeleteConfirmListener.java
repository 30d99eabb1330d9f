/*
 * Runs when the user confirms a delete dialog, and removes the saved account at the stored
 * position through the login activity.
 */
package com.yy.velrilor.activity.login;

import com.yy.a.velrilor.login.LoginActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

public class DeleteConfirmListener implements DefaultConfirmDialog.ConfirmCallback {

    final LoginActivity activity;

    final int position;

    public DeleteConfirmListener(final LoginActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The position was captured when the dialog opened and the list may have shrunk since, so
        // an index at or past the end does nothing.
        if (position < activity.accounts.size()) {
            activity.deleteAccount(activity.accounts.get(position));
        }
    }
}
