package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The settings.
 */
class ProfileBaseSettingClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    ProfileBaseSettingClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openSetting(fragment.getActivity());
    }
}
