package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The channels visited lately, once signed in.
 */
class ProfileChannelRecentClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileChannelRecentClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginOrPrompt()) {
            ActivityNavigator.openRecentChannels(fragment.getActivity());
        }
    }
}
