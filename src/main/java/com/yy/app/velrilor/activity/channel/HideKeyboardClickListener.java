package com.yy.app.velrilor.activity.channel;

import android.view.View;

import com.yy.velrilor.util.LoginGuard;

class HideKeyboardClickListener implements View.OnClickListener {

    private final ChannelChatInputFragment fragment;

    HideKeyboardClickListener(ChannelChatInputFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sends a guest to login; for a logged-in user this click does nothing.
     */
    @Override
    public void onClick(View v) {
        LoginGuard.gotoLoginIfGuest(fragment.getActivity());
    }
}
