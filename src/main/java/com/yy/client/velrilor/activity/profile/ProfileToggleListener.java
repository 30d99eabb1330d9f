package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.a.velrilor.mine.activity.ProfileActivity;

class ProfileToggleListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileToggleListener(ProfileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; the built profile's portrait chooser opens.
        activity.choosePortrait();

    }

}
