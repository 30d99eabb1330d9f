package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The Y-coin entry: the user's balance, once signed in.
 */
class ProfileMyYbClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileMyYbClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLoginOrPrompt()) {
            ActivityNavigator.openMyBalance(fragment.getActivity());
        }
    }
}
