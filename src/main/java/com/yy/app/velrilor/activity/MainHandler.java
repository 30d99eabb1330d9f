/*
 * Delivers messages to the main page activity and hides its guide tip when a message with what 153
 * arrives; other messages are ignored.
 */
package com.yy.app.velrilor.activity;

import android.os.Handler;
import android.os.Message;

import com.yy.app.velrilor.main.MainPageActivity;

class MainHandler extends Handler {
    final MainPageActivity activity;

    MainHandler(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 153:
            activity.hideGuideTip();
            break;
        }
    }

}
