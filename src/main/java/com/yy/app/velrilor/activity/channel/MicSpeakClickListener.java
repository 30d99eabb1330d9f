/*
 * Once the fragment's login check passes, reports a channel_speak event and joins the mic queue
 * unless the login manager says the user is already in it.
 */
package com.yy.app.velrilor.activity.channel;

import android.view.View;

import com.yy.appmodel.AppManager;

class MicSpeakClickListener implements View.OnClickListener {

    private final MicQFragment fragment;

    MicSpeakClickListener(MicQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.checkLoggedIn()) {
            // The event is reported even when no join follows.
            AppManager.INSTANCE.getMessageManager().reportEvent("channel_speak");
            if (!fragment.loginManager.isInMicQueue()) {
                AppManager.INSTANCE.getChannelManager().joinMicQueue();
            }
        }
    }
}
