/*
 * Keyboard action listener on the friend search field that runs searchBuddy when the IME search
 * action is sent.
 */
package com.yy.app.velrilor.activity.message;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.yy.a.velrilor.im.addfriendgroup.AddFriendFragment;

class AddContactSearchEditorListener implements TextView.OnEditorActionListener {
    final AddFriendFragment fragment;

    AddContactSearchEditorListener(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        // Only IME_ACTION_SEARCH is handled; any other action returns false so the TextView
        // applies its default behaviour, and true marks the action consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.searchBuddy();
            consumed = true;
        }
        return consumed;
    }
}
