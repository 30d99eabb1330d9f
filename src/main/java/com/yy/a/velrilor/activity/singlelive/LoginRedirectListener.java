package com.yy.a.velrilor.activity.singlelive;

import android.content.Context;

import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;
import com.yy.velrilor.utils.ActivityNavigator;

/** The sign-in dialog of SingleLiveChannelActivity: confirm opens the sign-in screen; cancel only closes it. */
class LoginRedirectListener implements OnTimeChangeListener {

    private final Context context;

    LoginRedirectListener(Context context) {
        this.context = context;
    }

    @Override
    public void onHourSelected(int which) {
        ActivityNavigator.openLogin(context);
    }

    @Override
    public void onMinuteSelected(int which) {
    }
}
