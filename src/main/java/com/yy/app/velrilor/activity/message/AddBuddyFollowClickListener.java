/*
 * Click handler that follows activity.toUid through the settings manager, or only shows the
 * already-followed toast when that uid is followed already.
 */
package com.yy.app.velrilor.activity.message;

import android.view.View;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;

class AddBuddyFollowClickListener implements View.OnClickListener {
    final AddBuddyActivity activity;

    AddBuddyFollowClickListener(AddBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppManager.INSTANCE.getSettingsManager().isFollowed(activity.toUid)) {
            ToastUtil.show(activity.getPageActivity(), activity.getString(R.string.broadcast_is_followed));

        } else {
            AppManager.INSTANCE.getSettingsManager().follow(activity.toUid);
            // Only the follow branch calls finishIfPaused; the already-followed branch leaves the
            // activity in place after the toast.
            activity.finishIfPaused();

        }
    }
}
