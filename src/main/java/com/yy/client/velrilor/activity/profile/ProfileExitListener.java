/*
 * On click, logs the user out from the profile screen. It leaves any joined channel, reports the
 * click, and ends and clears the session. It then opens login and closes the profile.
 */
package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.appmodel.AppManager;
import com.yy.app.velrilor.activity.NavigationUtil;

class ProfileExitListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileExitListener(ProfileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {

        // The leave call is made only while the user is in a channel.
        if(AppManager.INSTANCE.getChannelModel().isInChannel()){
            AppManager.INSTANCE.getChannelModel().leaveChannel();
        }
        AppManager.INSTANCE.getStatModel().report("profile_exit_click");
        activity.userModel.logout();
        activity.userModel.clearLoginInfo();
        NavigationUtil.openLogin(activity.getPageActivity());
        activity.finish();

    }

}
