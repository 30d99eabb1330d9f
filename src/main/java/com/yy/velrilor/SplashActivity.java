package com.yy.velrilor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.yy.a.velrilor.push.notification.NotificationMessage;
import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The launcher. A push opened from the notification bar (extra push_notification) goes straight to
 * the main page with its message; otherwise the first launch shows the guide, later ones the main
 * page.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        navigateAfterSplash();
    }

    final void navigateAfterSplash() {
        NotificationMessage message = getIntent().getParcelableExtra("push_notification");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // show_guide defaults to true, so a fresh install sees the guide; the guide's last page
        // stores false.
        if (message != null) {
            ActivityNavigator.openMainPageWithPush(this, 0, message);
        } else if (pref.getBoolean("show_guide", true)) {
            ActivityNavigator.openGuide(this);
        } else {
            ActivityNavigator.openMainPageTab(this, 0);
        }
        finish();
    }
}
