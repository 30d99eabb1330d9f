/*
 * Reports a failed registration by hiding the register activity's loading indicator and then
 * showing a registration-failed toast. It touches views, so it belongs on the UI thread.
 */
package com.yy.velrilor.activity.login;

import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;

class RegisterFailedRunnable implements Runnable {

    final RegisterActivity activity;

    RegisterFailedRunnable(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideLoading();
        ToastUtil.show(activity, activity.getString(R.string.registration_failed));
    }
}
