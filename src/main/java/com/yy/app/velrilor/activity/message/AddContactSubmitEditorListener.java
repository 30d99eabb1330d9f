package com.yy.app.velrilor.activity.message;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard search action runs searchForum and is consumed. Other actions return false.
 */
class AddContactSubmitEditorListener implements TextView.OnEditorActionListener {
    final AddContactActivity activity;

    AddContactSubmitEditorListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchForum();
            consumed = true;
        }
        return consumed;
    }
}
