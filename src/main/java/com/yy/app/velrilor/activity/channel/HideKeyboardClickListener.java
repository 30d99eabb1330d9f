/*
 * On click, runs LoginGuard.checkLogin for the fragment's activity and does nothing else.
 */
package com.yy.app.velrilor.activity.channel;

import android.view.View;

import com.yy.velrilor.utils.LoginGuard;
import com.yy.a.velrilor.activity.channel.ChannelChatInputFragment;

class HideKeyboardClickListener implements View.OnClickListener {

    private final ChannelChatInputFragment fragment;

    HideKeyboardClickListener(ChannelChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is passed as is, so a fragment that is not attached passes null.
        LoginGuard.checkLogin(fragment.getActivity());
    }
}
