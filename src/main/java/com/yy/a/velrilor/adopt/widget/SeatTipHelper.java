package com.yy.a.velrilor.adopt.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yy.a.velrilor.R;

/**
 * Marks a seat whose user changed: the team's seat mark (red left, blue right) shows over the seat
 * for a second, in the activity's content frame.
 */
public class SeatTipHelper {

    private static final long SHOW_MILLIS = 1000;

    private final Activity activity;
    private final ViewGroup root;

    public SeatTipHelper(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.root = root;
    }

    /** Shows the tip (tipViewId) over the seat view seatViewId of the root. */
    public void showTip(int seatViewId, int tipViewId, boolean left) {
        View seat = root.findViewById(seatViewId);
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (seat == null || content == null) {
            return;
        }
        View old = content.findViewById(tipViewId);
        if (old != null) {
            content.removeView(old);
        }
        final ImageView tip = new ImageView(activity);
        tip.setId(tipViewId);
        tip.setImageResource(left ? R.drawable.adopt_default_red_icon : R.drawable.adopt_default_blue_icon);
        int[] seatAt = new int[2];
        int[] contentAt = new int[2];
        seat.getLocationInWindow(seatAt);
        content.getLocationInWindow(contentAt);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(seat.getWidth(), seat.getHeight());
        params.leftMargin = seatAt[0] - contentAt[0];
        params.topMargin = seatAt[1] - contentAt[1];
        content.addView(tip, params);
        tip.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) tip.getParent();
                if (parent != null) {
                    parent.removeView(tip);
                }
            }
        }, SHOW_MILLIS);
    }
}
