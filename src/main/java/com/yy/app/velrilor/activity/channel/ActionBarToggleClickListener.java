package com.yy.app.velrilor.activity.channel;

import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.yy.a.velrilor.activity.channel.ChannelMediaFragment;

/**
 * Shows or hides the action bar. The fragment's actions are hidden with it, and on show they
 * return through showActionViewIfEnabled.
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
            fragment.hideActionView();
        } else {
            actionBar.show();
            fragment.showActionViewIfEnabled();
        }
    }
}
