/*
 * On click, empties the register activity's passport input by setting its text to null, which a
 * text view shows as empty.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

class ClearFirstFieldListener implements View.OnClickListener {

    final RegisterActivity activity;

    ClearFirstFieldListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.passportInput.setText(null);
    }
}
