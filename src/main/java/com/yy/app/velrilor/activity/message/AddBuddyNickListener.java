/*
 * Single-input dialog callback that pairs a nickname fixed at construction with the typed text and
 * sends them as a verification answer.
 */
package com.yy.app.velrilor.activity.message;

import com.yy.a.velrilor.widget.dialog.Dialogs;

class AddBuddyNickListener implements Dialogs.InputDialog.InputCallback {
    final AddBuddyActivity activity;
    final String nickname;
    final long userId;

    AddBuddyNickListener(AddBuddyActivity activity, String nickname, long userId) {
        this.activity = activity;
        this.nickname = nickname;
        this.userId = userId;
    }

    @Override
    public void onConfirmed(String message) {
        // The stored nickname goes in the second slot and the typed text in the third; the first
        // and fifth slots stay empty.
        activity.sendVerifyAnswer("", nickname, message, userId, "", activity.verifyType);
    }

    @Override
    public void onCanceled() {

    }
}
