/*
 * Single-input dialog callback that sends the typed text as the fifth argument of a verification
 * answer.
 */
package com.yy.app.velrilor.activity.message;

import com.yy.a.velrilor.widget.dialog.Dialogs;

class AddBuddyNoteListener implements Dialogs.InputDialog.InputCallback {
    final AddBuddyActivity activity;
    final long userId;

    AddBuddyNoteListener(AddBuddyActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onConfirmed(String message) {
        // Only the fifth slot carries input; the three other string arguments are empty and the
        // verify type comes from the activity.
        activity.sendVerifyAnswer("", "", "", userId, message, activity.verifyType);
    }

    @Override
    public void onCanceled() {

    }
}
