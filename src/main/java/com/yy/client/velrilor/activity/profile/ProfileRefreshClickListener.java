package com.yy.client.velrilor.activity.profile;

import android.view.View;

/**
 * The gift refresh: asks for the profile gift (at most once a second), once signed in.
 */
class ProfileRefreshClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileRefreshClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginOrPrompt()) {
            fragment.refreshWithThrottle();
        }
    }
}
