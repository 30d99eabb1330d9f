/*
 * On click, saves a login state for the trimmed name typed into the passport input. The status and
 * the icon shown both come from the result of checkAccount: online when it passes, hidden when it
 * does not.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

import com.yy.sdk.TypeInfo;

class SubmitClickListener implements View.OnClickListener {

    final LoginActivity activity;

    SubmitClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final String loginName = activity.passportInput.getText().toString().trim();
        final long uid = activity.findUidByName(loginName);
        String uidString;
        TypeInfo.OnLineStatus status;
        if (activity.checkAccount(loginName)) {
            status = TypeInfo.OnLineStatus.OnlineStatusOnline;
            activity.showInvalidIcon();
        }
        else {
            status = TypeInfo.OnLineStatus.OnLineStatusHide;
            activity.showValidIcon();
        }
        // A UID of 0 means none was found, so the typed name is saved instead; a found UID of
        // 12345 is saved as "12345".
        uidString = (uid != 0) ? String.valueOf(uid) : loginName;
        activity.accountManager.saveLoginState(uidString, status.getValue());
    }
}
