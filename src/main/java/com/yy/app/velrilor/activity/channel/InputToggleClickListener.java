/*
 * Opens the PK panel while the task manager reports a PK running, and the gift panel otherwise.
 * The check runs on each click, so the choice follows the current state.
 */
package com.yy.app.velrilor.activity.channel;

import android.view.View;

import com.yy.a.velrilor.activity.channel.ChannelChatInputFragment;
import com.yy.appmodel.AppManager;

class InputToggleClickListener implements View.OnClickListener {

    private final ChannelChatInputFragment fragment;

    InputToggleClickListener(ChannelChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppManager.INSTANCE.getTaskManager().isPkRunning()) {
            fragment.showPkPanel();
        } else {
            fragment.showGiftPanel();
        }
    }
}
