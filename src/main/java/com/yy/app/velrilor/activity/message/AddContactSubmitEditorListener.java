/*
 * Keyboard action listener on the group search field that runs searchForum when the IME search
 * action is sent.
 */
package com.yy.app.velrilor.activity.message;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.yy.a.velrilor.im.addfriendgroup.AddGroupFragment;

class AddContactSubmitEditorListener implements TextView.OnEditorActionListener {
    final AddGroupFragment fragment;

    AddContactSubmitEditorListener(AddGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        // Other action ids return false and fall back to the TextView's default handling;
        // returning true marks the search action consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.searchForum();
            consumed = true;
        }
        return consumed;
    }
}
