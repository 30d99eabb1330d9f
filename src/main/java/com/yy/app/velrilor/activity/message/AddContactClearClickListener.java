package com.yy.app.velrilor.activity.message;

import android.view.View;

import com.yy.a.velrilor.im.addfriendgroup.AddFriendFragment;

/**
 * Empties only the buddy id field; the group (forum) field has its own clear listener.
 */
class AddContactClearClickListener implements View.OnClickListener {
    final AddFriendFragment fragment;

    AddContactClearClickListener(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchView.setSearchViewText("");
    }
}
