/*
 * On click, hands off to the register activity's submitRegistration, which does all of the work.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

class SubmitRegisterListener implements View.OnClickListener {

    final RegisterActivity activity;

    SubmitRegisterListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.submitRegistration();
    }
}
