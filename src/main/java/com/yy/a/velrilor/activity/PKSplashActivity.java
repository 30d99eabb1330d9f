/*
 * Shows a splash screen with a countdown, then opens the main page tab at index 0 with a push-up
 * transition. A Handler reposts countdownTask every second; tapping the countdown view skips
 * ahead, and onDestroy removes any pending tick.
 */
package com.yy.a.velrilor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;

/**
 * PK开屏
 */
public class PKSplashActivity extends Activity {

    private int countdown = 2;
    private TextView countdownView;
    private Handler handler;
    Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Starting from 2, the ticks at 1 s and 2 s show 2 and 1; the tick at 3 s shows 0 and
            // leaves.
            if (countdown <= 0) {
                handler.removeCallbacks(this);
                countdownView.setText("0");
                finishSplash();
            } else {
                countdownView.setText(String.valueOf(countdown));
                countdown--;
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_pk);

        countdownView = (TextView) findViewById(R.id.btn_countdown);
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is created after this listener is set, hence the null check. Pending
                // ticks are removed before leaving so the countdown does not call finishSplash
                // again.
                if (handler != null) {
                    handler.removeCallbacks(countdownTask);
                    finishSplash();
                }
            }
        });
        handler = new Handler();
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    public void finishSplash() {
        ActivityNavigator.openMainPageTab(this, 0);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        finish();
    }
}
