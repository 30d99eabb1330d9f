/*
 * Shows a PK score board: both nicknames and scores, banded progress bars and a countdown label.
 * onPkInfo fills the texts, starts the one-second ticker on the main handler the first time an end
 * time arrives, and feeds both values to updateProgress. onPause removes the ticker, and onResume
 * posts it again once an end time is known.
 */
package com.yy.velrilor.activity.channel.pk;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.pk.PkGiftPair;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PkFragment extends BaseFragment implements PkCallback.PkInfo {

    public static final int TICK_INTERVAL_MS = 1000;
    private TextView leftNickText;
    private TextView leftScoreText;
    private TextView rightNickText;
    private TextView rightScoreText;
    TextView countdownText;
    private ProgressBar leftProgress;
    private ProgressBar rightProgress;

    private long leftValue;
    private long rightValue;

    /**
     * -1 means no end time yet; setEndTime relies on this to post the ticker only once.
     */
    long endTime = -1L;

    private int leftStep = 0;
    private int rightStep = 0;

    /**
     * A single instance built with this fragment, so removeCallbacks in onPause finds the instance
     * that was posted.
     */
    Runnable tickRunnable = new PkCountdownTicker(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View view = inflater.inflate(R.layout.pk_info_view_layout, parent, false);
        leftNickText = (TextView) view.findViewById(R.id.left_nick);
        leftScoreText = (TextView) view.findViewById(R.id.left_score);
        rightNickText = (TextView) view.findViewById(R.id.right_nick);
        rightScoreText = (TextView) view.findViewById(R.id.right_score);
        countdownText = (TextView) view.findViewById(R.id.pk_count_down);
        leftProgress = (ProgressBar) view.findViewById(R.id.left_progress);
        rightProgress = (ProgressBar) view.findViewById(R.id.right_progress);
        return view;
    }

    @Override
    public void onPause() {
        getHandler().removeCallbacks(tickRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (endTime != -1L) {
            getHandler().postDelayed(tickRunnable, TICK_INTERVAL_MS);
        }
        super.onResume();
    }

    @Override
    public void onPkInfo(PkGiftPair pkGiftPair) {
        leftNickText.setText(pkGiftPair.leftUser.nick);
        leftScoreText.setText(String.valueOf(pkGiftPair.count));
        rightNickText.setText(pkGiftPair.rightUser.nick);
        // The right side shows the pair's startTime value and also passes it to updateProgress as
        // the right score.
        rightScoreText.setText(String.valueOf(pkGiftPair.startTime));
        setEndTime(pkGiftPair.endTime);

        updateProgress(pkGiftPair.count, pkGiftPair.startTime);
    }

    private void setEndTime(long endTime) {
        // Checked before the assignment, so only the first call, while the field is still -1,
        // posts the ticker.
        if (this.endTime == -1L) {
            getHandler().postDelayed(tickRunnable, TICK_INTERVAL_MS);
        }
        this.endTime = endTime;
    }

    private void updateProgress(long left, long right) {
        // Only changed values are applied. The fields start at 0, so an initial 0 leaves the bar
        // as it is. A value of 0 or below empties the bar.
        if (left != leftValue) {
            leftValue = left;
            if (left <= 0) {
                leftProgress.setProgress(0);
            } else {
                // computeProgressMax must run before the step is read, because it stores the
                // band's lower bound in leftStep or rightStep. The bar then shows the value's
                // position within its band.
                leftProgress.setMax(computeProgressMax(left, 1));
                final int ileft = (int) left;
                leftProgress.setProgress(ileft - leftStep);
            }
        }
        if (right != rightValue) {
            rightValue = right;
            if (right <= 0) {
                rightProgress.setProgress(0);
            } else {
                rightProgress.setMax(computeProgressMax(right, 2));
                final int iright = (int) right;
                rightProgress.setProgress(iright - rightStep);
            }
        }
    }

    /**
     * Picks a band, returns its width, and stores its lower bound as the step for pos 1 (left) or
     * any other pos (right). Example: 50000 falls between 40000 and 200000, giving max 160000 and
     * step 40000, so the bar shows 10000 of 160000. Values above 1000000 use a width of 9000000
     * starting at 1000000.
     */
    private int computeProgressMax(long value, int pos) {
        int max = 0;
        int step = 0;
        if (value >= 0 && value <= 8000L) {
            max = 8000;
        } else if (value > 8000L && value <= 40000L) {
            max = 32000;
            step = 8000;
        } else if (value > 40000L && value <= 200000L) {
            max = 160000;
            step = 40000;
        } else if (value > 200000L && value <= 1000000L) {
            max = 800000;
            step = 200000;
        } else {
            max =  9000000;
            step = 1000000;
        }
        if (pos == 1) {
            leftStep = step;
        } else {
            rightStep = step;
        }
        return max;
    }

    public String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The argument is treated as seconds: 75 becomes 75000 ms and formats as 01:15 in UTC.
        // Hours are dropped, so 3675 also gives 01:15.
        return format.format(millis * 1000);
    }

    public Handler getHandler() {
        return AppManager.INSTANCE.getMainHandler();
    }
}
