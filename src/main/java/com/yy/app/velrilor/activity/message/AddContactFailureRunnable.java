/*
 * Runnable run after a failed contact search: it clears the activity's progress indicator, then
 * shows the search-failed toast.
 */
package com.yy.app.velrilor.activity.message;

import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;
import com.yy.a.velrilor.im.addfriendgroup.AddContactActivity;

class AddContactFailureRunnable implements Runnable {
    final AddContactActivity activity;

    AddContactFailureRunnable(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Progress is hidden first, so the toast is not left showing on top of a spinner.
        activity.hideProgress();
        ToastUtil.show(activity.getPageActivity(), activity.getString(R.string.search_failed));
    }
}
