/*
 * Single-input dialog callback that sends the typed text as a verification answer for a fixed user
 * id.
 */
package com.yy.app.velrilor.activity.message;

import com.yy.a.velrilor.widget.dialog.Dialogs;

class AddBuddyMessageListener implements Dialogs.InputDialog.InputCallback {
    final AddBuddyActivity activity;
    final long userId;

    AddBuddyMessageListener(AddBuddyActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onConfirmed(String message) {
        // The text fills only the first slot; verifyType is read from the activity at confirm
        // time, not when the listener is built.
        activity.sendVerifyAnswer(message, "", "", userId, "", activity.verifyType);
    }

    @Override
    public void onCanceled() {

    }
}
