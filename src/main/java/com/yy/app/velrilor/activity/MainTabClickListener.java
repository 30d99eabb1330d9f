/*
 * Handles clicks on the message tab and ignores them while the activity is paused.
 */
package com.yy.app.velrilor.activity;

import android.view.View;

import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.androidlib.util.notification.NotificationCenter;

class MainTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isPaused()) {
            // First click: the tab is unchecked, so it gets checked. A second click on the
            // already-checked tab with returnToHome true posts the unread-location notification.
            if (activity.messageTab.isChecked() && activity.returnToHome) {
                NotificationCenter.INSTANCE.getObserver(MessageCallback.UnreadLocation.class)
                        .onUnreadLocation();
            }else {
                activity.tabGroup.check(activity.messageTab.getId());
            }
            // Set after either branch so a repeat click triggers the unread jump.
            activity.returnToHome=true;
        }
    }
}
