package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.velrilor.utils.ActivityNavigator;

/**
 * Own channels: the main version creates none in the app, so its page of the user's channels, once signed in.
 */
class ProfileChannelCreateClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileChannelCreateClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginOrPrompt()) {
            ActivityNavigator.openMyChannels(fragment.getActivity());
        }
    }
}
