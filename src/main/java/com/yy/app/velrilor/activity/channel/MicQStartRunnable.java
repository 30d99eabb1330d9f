package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;

/**
 * Refreshes the speak style and the action button.
 */
class MicQStartRunnable implements Runnable {

    final MicQFragment fragment;

    MicQStartRunnable(MicQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Refresh first, then re-enable the button while in the queue, so the button reflects the
        // current state.
        fragment.speakStyle.refreshConfig();
        if (AppManager.INSTANCE.getChannelManager().isInMicQueue()) {
            fragment.speakStyle.buttonEnabled = true;
        }
        fragment.updateActionButton();
    }
}
