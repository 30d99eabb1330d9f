/*
 * On click, switches a user who is currently invisible back to online, selects the activity's
 * second tab and reports the change.
 */
package com.yy.client.velrilor.activity.profile;

import android.view.View;

import com.yy.appmodel.AppManager;
import com.yy.sdk.TypeInfo;

class ProfileSwitchLoginListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileSwitchLoginListener(ProfileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks while the user is already visible do nothing.
        if (activity.userModel.isInvisible()) {
            activity.selectSecondTab();
            activity.userModel.setOnlineStatus(TypeInfo.OnLineStatus.OnlineStatusOnline);
            AppManager.INSTANCE.getStatModel().report("switch_login_state");
        }
    }

}
