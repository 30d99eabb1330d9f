/*
 * Toggles the support action bar and the fragment's action views on click, only while channelState
 * reports ready.
 */
package com.yy.velrilor.activity.channel.pk;

import android.view.View;

import androidx.appcompat.app.ActionBar;

class MediaActionBarToggleListener implements View.OnClickListener {

    final PkChannelMediaFragment fragment;

    MediaActionBarToggleListener(final PkChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActionBar bar =
                fragment.getSherlockActivity().getSupportActionBar();
        if (fragment.channelState.isReady()) {
            if (bar.isShowing()) {
                bar.hide();
                fragment.hideActions();
            } else {
                // Showing also resumes the actions and schedules the status to hide again.
                bar.show();
                fragment.resumeActions();
                fragment.scheduleHideStatus();
            }
        }
    }

}
