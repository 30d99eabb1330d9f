/*
 * On click, empties the register activity's confirm input by setting it to an empty string,
 * leaving the other inputs alone.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

class ClearThirdFieldListener implements View.OnClickListener {

    final RegisterActivity activity;

    ClearThirdFieldListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.confirmInput.setText("");
    }
}
