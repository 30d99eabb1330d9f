package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The portrait: signed out it opens the sign-in screen, signed in the user's profile.
 */
class ProfileLoginSwitchListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileLoginSwitchListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginOrPrompt()) {
            ActivityNavigator.openProfile(fragment.getActivity());
        }
    }
}
