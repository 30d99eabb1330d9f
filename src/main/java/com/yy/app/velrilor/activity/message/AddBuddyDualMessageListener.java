/*
 * Input-dialog listener that sends a two-field verification answer through
 * AddBuddyActivity.sendVerifyAnswer, reusing the nickname and user id it was built with.
 */
package com.yy.app.velrilor.activity.message;

import com.yy.a.velrilor.widget.dialog.Dialogs;

class AddBuddyDualMessageListener implements Dialogs.InputDialog.InputListener {
    final AddBuddyActivity activity;
    final String nickname;
    final long userId;

    AddBuddyDualMessageListener(AddBuddyActivity activity, String nickname, long userId) {
        this.activity = activity;
        this.nickname = nickname;
        this.userId = userId;
    }

    @Override
    public void onConfirmed(String nickname, String message) {
        // The dialog's first value, named nickname here, goes to the fifth slot and the second
        // value to the third; the first slot is always empty.
        activity.sendVerifyAnswer("", this.nickname, message, userId, nickname, activity.verifyType);
    }

    @Override
    public void onCanceled() {

    }

}
