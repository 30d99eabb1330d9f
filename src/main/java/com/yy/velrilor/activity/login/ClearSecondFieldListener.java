/*
 * On click, empties the register activity's password input by setting its text to null, which a
 * text view shows as empty.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

class ClearSecondFieldListener implements View.OnClickListener {

    final RegisterActivity activity;

    ClearSecondFieldListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.passwordInput.setText(null);
    }
}
