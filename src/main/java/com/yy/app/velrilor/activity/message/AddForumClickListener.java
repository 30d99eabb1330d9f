package com.yy.app.velrilor.activity.message;

import android.view.View;

import com.yy.a.velrilor.im.addfriendgroup.AddForumActivity;

/**
 * The click only calls the join entry point onViewClicked; nothing else happens.
 */
class AddForumClickListener implements View.OnClickListener {
    final AddForumActivity activity;

    AddForumClickListener(AddForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onViewClicked();
    }
}
