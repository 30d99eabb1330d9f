/*
 * Shows a two-sided score contest: each onPkInfo callback writes both nicknames and scores,
 * updates the countdown value and rescales two progress bars. The countdown runs through
 * tickRunnable on the app-wide main handler, which reposts itself every second until remainingTime
 * falls below zero; the value -1 means no countdown is running. onPause removes any pending tick
 * and onResume posts one again if a countdown is in progress. Each progress bar uses tiered
 * ranges: computeScaleMax picks a tier width and stores the tier base in leftBase or rightBase,
 * and updateProgress subtracts that base from the score.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.appmodel.AppManager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PkFragment extends BaseFragment implements PkCallback.PkInfo {
    /**
     * Text views
     */
    private TextView leftNameText;
    private TextView leftScoreText;
    private TextView rightNameText;
    private TextView rightScoreText;

    /**
     * Pk progress
     */
    private ProgressBar leftProgress;
    private ProgressBar rightProgress;

    /**
     * Left score
     */
    private long leftValue;

    /**
     * Right score
     */
    private long rightValue;

    /**
     * Remaining time text view
     */
    TextView countdownText;

    /**
     * Remaining time
     */
    long remainingTime = -1;

    /**
     * Left progress max base
     */
    private int leftBase = 0;
    /**
     * Right progess max base
     */
    private int rightBase = 0;

    /**
     * Time update interval, unit is millisecond
     */
    public static final int UPDATE_INTERVAL_MS = 1000;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_pk, container, false);
        leftNameText = (TextView) root.findViewById(R.id.pk_left_name_text);
        leftScoreText = (TextView) root.findViewById(R.id.pk_left_score_text);
        rightNameText = (TextView) root.findViewById(R.id.pk_right_name_text);
        rightScoreText = (TextView) root.findViewById(R.id.pk_right_score_text);
        countdownText = (TextView) root.findViewById(R.id.pk_countdown_text);

        leftProgress = (ProgressBar) root.findViewById(R.id.pk_left_process);
        rightProgress = (ProgressBar) root.findViewById(R.id.pk_right_process);
        return root;
    }

    @Override
    public void onPause() {
        // Removing the pending tick stops the countdown while the fragment is hidden;
        // remainingTime keeps its value so onResume can continue from it.
        getHandler().removeCallbacks(tickRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        // -1 means the countdown was never started or the tick already counted past zero, so there
        // is nothing to resume.
        if (remainingTime != -1) {
            getHandler().postDelayed(tickRunnable, 1000);
        }
        super.onResume();
    }

    @Override
    public void onPkInfo(PkRoomState pkStatus) {
        leftNameText.setText(pkStatus.leftAnchor.nick);
        leftScoreText.setText(String.valueOf(pkStatus.leftScore));
        rightNameText.setText(pkStatus.rightAnchor.nick);
        rightScoreText.setText(String.valueOf(pkStatus.rightScore));

        // update countdown
        updateRemainingTime(pkStatus.remainingSeconds);

        // A bar is only redrawn when its score differs from the last value seen.
        updateProgress(pkStatus.leftScore, pkStatus.rightScore);
    }

    /**
     * Update remaining time
     *
     * @param time     new value
     */
    private void updateRemainingTime(long time) {
        // Only the first update, or the first one after a countdown finished, posts a tick; later
        // updates just overwrite remainingTime, which the running tick reads, so ticks never
        // stack.
        if (remainingTime == -1) {
            getHandler().postDelayed(tickRunnable, 1000);
        }
        remainingTime = time;
    }

    /**
     * Update pk progress
     *
     * @param left  left value
     * @param right right value
     */
    private void updateProgress(long left, long right) {
        // An unchanged score skips the update, so leftBase keeps the value from the previous call;
        // a zero or negative score empties the bar without touching max or base.
        if (left != leftValue) {
            leftValue = left;
            if (leftValue<=0){
                leftProgress.setProgress(0);
            } else {
                leftProgress.setMax(computeScaleMax(leftValue, 1));
                // Example: a score of 50000 falls in the 40000 to 200000 tier, so max is 160000
                // and progress is 50000 - 40000 = 10000.
                leftProgress.setProgress((int) leftValue - leftBase);
            }
        }
        if (right != rightValue) {
            rightValue = right;
            if (rightValue <=0){
                rightProgress.setProgress(0);
            } else {
                rightProgress.setMax(computeScaleMax(rightValue, 2));
                rightProgress.setProgress((int) rightValue - rightBase);
            }
        }
    }

    /**
     *
     * @param value contribution value
     * @param type  left: 1  right: 2
     * @return progress max value
     */
    private int computeScaleMax(long value, int type) {
        // Each tier's max is its upper bound minus its base, for example 40000 - 8000 = 32000;
        // scores above 1000000 use base 1000000 and max 9000000. updateProgress only calls this
        // with positive values.
        int progressMax = 8000;
        int base;
        if (value >= 0 && value <= 8000) {
            base = 0;
        } else if (value > 8000 && value <= 40000) {
            base = 8000;
            progressMax = 32000;
        } else if (value > 40000 && value <= 200000) {
            base = 40000;
            progressMax = 160000;
        } else if (value > 200000 && value <= 1000000) {
            base = 200000;
            progressMax = 800000;
        } else {
            base = 1000000;
            progressMax = 9000000;
        }

        // Any type other than 1 is treated as the right side.
        if (type == 1) {
            leftBase = base;
        } else {
            rightBase = base;
        }
        return progressMax;
    }

    public String formatTime(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // Formatting the seconds as an epoch offset in UTC keeps the local time zone from shifting
        // the result, so 125 seconds prints as 02:05; hours are not shown, so 3600 seconds prints
        // as 00:00.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long remainingMilis = seconds * 1000;
        return format.format(remainingMilis);
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The current value is shown before decrementing; at 0 the text reads 00:00,
            // remainingTime becomes -1 and no further tick is posted, which lets the next
            // updateRemainingTime call start a new countdown.
            if (remainingTime >= 0) {
                countdownText.setText(formatTime(remainingTime));
                remainingTime --;
                if (remainingTime >= 0) {
                    getHandler().postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Posting and removal both go through this one shared handler, so removeCallbacks in onPause
     * reaches the tick posted elsewhere.
     */
    public Handler getHandler() {
        return AppManager.INSTANCE.getMainHandler();
    }
}
