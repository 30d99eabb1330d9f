package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The nick row: the user's profile, once signed in.
 */
class ProfileNicknameClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileNicknameClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginOrPrompt()) {
            ActivityNavigator.openProfile(fragment.getActivity());
        }
    }
}
