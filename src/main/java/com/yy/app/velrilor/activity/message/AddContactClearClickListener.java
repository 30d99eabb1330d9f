package com.yy.app.velrilor.activity.message;

import android.view.View;

/**
 * Empties only buddyIdInput; the forum field has its own clear listener.
 */
class AddContactClearClickListener implements View.OnClickListener {
    final AddContactActivity activity;

    AddContactClearClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.buddyIdInput.setText("");
    }
}
