package com.yy.app.velrilor.activity.message;

import android.view.View;

/**
 * Refreshes the clear buttons when focus is gained and when it is lost.
 */
class AddContactFocusListener implements View.OnFocusChangeListener {
    final AddContactActivity activity;

    AddContactFocusListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean gainFocus) {
        activity.updateClearButtons();
    }
}
