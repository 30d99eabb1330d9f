/*
 * Holds an AddGroupFragment and, on click, writes an empty string into that fragment's searchView.
 */
package com.yy.app.velrilor.activity.message;

import android.view.View;

import com.yy.a.velrilor.im.addfriendgroup.AddGroupFragment;

/**
 * Empties the group (forum) id field only.
 */
class AddContactNameClearListener implements View.OnClickListener {
    final AddGroupFragment fragment;

    AddContactNameClearListener(AddGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only the text is reset; no search is started from here.
        fragment.searchView.setSearchViewText("");
    }
}
