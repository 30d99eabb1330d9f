package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;

/**
 * Resets the speak style and refreshes the action button.
 */
class MicQStartRunnable implements Runnable {

    final MicQFragment fragment;

    MicQStartRunnable(MicQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reset first, then re-derive inQueue from the manager, so the button reflects the current
        // state.
        fragment.speakStyle.reset();
        if (AppManager.INSTANCE.getChannelManager().isInMicQueue()) {
            fragment.speakStyle.inQueue = true;
        }
        fragment.updateActionButton();
    }
}
