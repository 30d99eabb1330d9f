/*
 * On click, calls the register activity's finishIfPaused and does nothing else; that method
 * decides whether to finish.
 */
package com.yy.velrilor.activity.login;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finishIfPaused();
    }
}
