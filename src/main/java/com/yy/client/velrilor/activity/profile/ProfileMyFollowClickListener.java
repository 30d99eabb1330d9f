package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The anchors the user follows, once signed in.
 */
class ProfileMyFollowClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileMyFollowClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginOrPrompt()) {
            ActivityNavigator.openMyFollow(fragment.getActivity());
        }
    }
}
