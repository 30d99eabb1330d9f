/*
 * Restores the normal channel view on click. It hides the pause cover, resumes video, and shows
 * the bottom bar, action bar and media actions. It then stops the elapsed-time updates and turns
 * video back on.
 */
package com.yy.app.velrilor.activity.channel;

import android.view.View;

import com.yy.appmodel.AppManager;

class FullscreenExitClickListener implements View.OnClickListener {

    private final ChannelActivity activity;

    FullscreenExitClickListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pauseCoverView.setVisibility(View.GONE);
        activity.mediaFragment.resumeVideo();
        activity.bottomBar.show();
        activity.getSupportActionBar().show();
        activity.mediaFragment.showActionsIfShown();
        // Removing the callback cancels the pending repost of activity.elapsedTimeUpdater, which
        // ends its once-per-second loop.
        activity.handler.removeCallbacks(activity.elapsedTimeUpdater);
        AppManager.INSTANCE.getChannelManager().setVideoEnabled(true);
    }
}
