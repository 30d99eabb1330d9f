/*
 * Click handler that opens the user-detail page for the buddy captured at construction.
 */
package com.yy.app.velrilor.activity.message;

import android.view.View;

import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.sdk.TypeInfo;

class BuddyInfoClickListener implements View.OnClickListener {
    final AddBuddyActivity activity;
    final TypeInfo.BuddyInfo info;

    BuddyInfoClickListener(AddBuddyActivity activity, TypeInfo.BuddyInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The uid comes from the BuddyInfo stored at construction, not from the clicked view, so
        // the captured info must be non-null.
        NavigationUtil.openUserDetail(activity.getPageActivity(), info.userInfo.baseInfo.uid);
    }
}
