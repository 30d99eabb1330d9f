/*
 * Buffers the two values entered in an input dialog and forwards them to
 * AddBuddyActivity.sendVerifyAnswer, together with the nickname and user id captured at
 * construction.
 */
package com.yy.app.velrilor.activity.message;

import com.yy.a.velrilor.widget.dialog.Dialogs;

class AddBuddyDualInputListener implements Dialogs.InputDialog.InputListener {
    final AddBuddyActivity activity;
    final String nickname;
    final long userId;

    AddBuddyDualInputListener(AddBuddyActivity activity, String nickname, long userId) {
        this.activity = activity;
        this.nickname = nickname;
        this.userId = userId;
    }

    @Override
    public void onConfirmed(String message, String nickname) {
        // The parameter nickname shadows the field, so this.nickname is the stored value in the
        // second slot and the dialog's second value lands in the third.
        activity.sendVerifyAnswer(message, this.nickname, nickname, userId, "", activity.verifyType);
    }

    @Override
    public void onCanceled() {

    }

}
