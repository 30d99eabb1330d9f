package com.yy.client.velrilor.activity.profile;

import android.view.View;

class ProfileToggleListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileToggleListener(ProfileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; showPhotoMenu always gets true.
        activity.showPhotoMenu(true);

    }

}
