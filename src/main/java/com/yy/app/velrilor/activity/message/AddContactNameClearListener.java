package com.yy.app.velrilor.activity.message;

import android.view.View;

/**
 * Empties forumIdInput only.
 */
class AddContactNameClearListener implements View.OnClickListener {
    final AddContactActivity activity;

    AddContactNameClearListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.forumIdInput.setText("");
    }
}
