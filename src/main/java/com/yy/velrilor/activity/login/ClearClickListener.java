package com.yy.velrilor.activity.login;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final LoginActivity activity;

    ClearClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.passportInput.setText("");
        activity.passwordInput.setText("");
    }
}
