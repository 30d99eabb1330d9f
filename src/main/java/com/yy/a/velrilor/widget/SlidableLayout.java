/*
 * Layout whose two RelativeLayout children slide left together while a finger drags left. When the
 * second child is added, the right panel is pushed 64 px past the right edge through a negative
 * right margin. As a touch listener it records the down x. Once the leftward drag passes 10 px, it
 * sets the left panel's left margin to minus the drag and the right panel's right margin to the
 * drag minus 64.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidableLayout extends RelativeLayout implements View.OnTouchListener{

    private RelativeLayout leftPanel;
    private RelativeLayout rightPanel;
    private MarginLayoutParams rightParams;
    private MarginLayoutParams leftParams;
    private final int slideRange = 64;
    private final float threshold = 10.0f;
    private float downX, moveX;

    /**
     * Children 0 and 1 must be RelativeLayouts with margin layout params; they are set up once both are added.
     */
    public SlidableLayout(Context context) {
        super(context);
    }

    public SlidableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Setup runs once: a non-null leftPanel stops repeats, and the child count must be exactly
        // 2.
        if (leftPanel != null || getChildCount() != 2) {
            return;
        }
        leftPanel = (RelativeLayout)getChildAt(0);
        rightPanel = (RelativeLayout)getChildAt(1);
        rightParams = (MarginLayoutParams) rightPanel.getLayoutParams();
        leftParams = (MarginLayoutParams)leftPanel.getLayoutParams();
        rightParams.rightMargin = - slideRange;
        rightPanel.setLayoutParams(rightParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                // For example, down at 300 and move to 250 gives a delta of 50, so the left margin
                // becomes -50 and the right margin -14. Rightward drags give a negative delta and
                // change nothing.
                float deltaX = downX - moveX;
                if (deltaX > threshold) {
                    leftParams.leftMargin = (int) (-deltaX);
                    rightParams.rightMargin = (int)(deltaX) - slideRange;
                    leftPanel.setLayoutParams(leftParams);
                    rightPanel.setLayoutParams(rightParams);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the touched view's own handling.
        return false;
    }
}
