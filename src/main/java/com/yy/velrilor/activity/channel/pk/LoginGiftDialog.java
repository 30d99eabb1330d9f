package com.yy.velrilor.activity.channel.pk;

import android.app.Activity;

import com.yy.appmodel.AppManager;

/**
 * The gift drawn for the user, told in a text dialog of the app's dialog manager.
 */
public class LoginGiftDialog {

    private final Activity activity;
    private final String tip;

    public LoginGiftDialog(Activity activity, String tip) {
        this.activity = activity;
        this.tip = tip;
    }

    public void show() {
        AppManager.INSTANCE.getAudioManager().showTextDialog(activity, tip);
    }
}
