package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The VIP row: the user's account page, where the main version shows the user's level and experience, once signed in.
 */
class ProfileVipClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileVipClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginOrPrompt()) {
            ActivityNavigator.openAccount(fragment.getActivity());
        }
    }
}
