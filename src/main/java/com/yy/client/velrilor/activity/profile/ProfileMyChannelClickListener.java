package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.velrilor.utils.ActivityNavigator;

/**
 * My channels, once signed in.
 */
class ProfileMyChannelClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileMyChannelClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginOrPrompt()) {
            ActivityNavigator.openMyChannels(fragment.getActivity());
        }
    }
}
