/*
 * A user who is not logged in is stopped before anything else. While in the queue, a click leaves
 * it unless awaitingRetry is set; otherwise, if joining is allowed, awaitingRetry is raised before
 * the join request, so later clicks while queued do nothing as long as the flag stays set.
 */
package com.yy.app.velrilor.activity.channel;

import android.view.View;

import com.yy.appmodel.AppManager;

/**
 * Joins or leaves the mic queue on click.
 */
class MicQClickListener implements View.OnClickListener {

    final MicQFragment fragment;

    MicQClickListener(MicQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.checkLoggedIn()) {
            return;
        }
        if (AppManager.INSTANCE.getChannelManager().isInMicQueue()) {
            if (fragment.awaitingRetry) {
                return;
            }
            AppManager.INSTANCE.getChannelManager().leaveMicQueue();
        } else if (AppManager.INSTANCE.getChannelManager().canJoinMicQueue()) {
            fragment.awaitingRetry = true;
            AppManager.INSTANCE.getChannelManager().joinMicQueue();
        }
    }
}
