package com.yy.app.velrilor.activity.channel;

import android.view.View;

import com.actionbarsherlock.app.ActionBar;

/**
 * Shows or hides the action bar. The fragment's actions are hidden with it, and on show they
 * return through showActionsIfShown.
 */
class ActionBarToggleClickListener implements View.OnClickListener {

    private final ChannelMediaFragment fragment;

    ActionBarToggleClickListener(ChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActionBar actionBar = fragment.getSherlockActivity().getSupportActionBar();
        if (actionBar.isShowing()) {
            actionBar.hide();
            fragment.hideActions();
        } else {
            actionBar.show();
            fragment.showActionsIfShown();
        }
    }
}
