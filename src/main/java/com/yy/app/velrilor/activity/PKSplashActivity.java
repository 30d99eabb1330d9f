/*
 * Shows the pk_splash layout with a skip view wired to PkSplashClickListener. It posts
 * finishRunnable, a PkSplashCountdown, 1000 ms after creation and removes it in onDestroy.
 * goToMain opens main tab 0 with a slide transition and does not finish this activity.
 */
package com.yy.app.velrilor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.yy.a.velrilor.R;

public class PKSplashActivity extends Activity {
    int splashDuration = 2;
    TextView skipView;
    Handler handler;
    /**
     * The field initializer runs at construction, before onCreate, and hands the countdown this
     * activity.
     */
    Runnable finishRunnable = new PkSplashCountdown(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_splash);
        skipView = (TextView)findViewById(R.id.launching_skip);
        skipView.setOnClickListener(new PkSplashClickListener(this));
        handler = new Handler();
        handler.postDelayed(finishRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending countdown keeps it from running against an activity that is already
        // destroyed.
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }
    
 
    /**
     * Opens the main page with a slide transition.
     */
    public void goToMain()
    {
        NavigationUtil.openMainWithTab(this, 0);
        // This must come right after the start so the slide applies to it.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
