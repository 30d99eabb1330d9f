package com.yy.app.velrilor.activity.message;

import android.view.View;

/**
 * The click only calls finishIfPaused; nothing else happens.
 */
class AddForumClickListener implements View.OnClickListener {
    final AddForumActivity activity;

    AddForumClickListener(AddForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishIfPaused();
    }
}
