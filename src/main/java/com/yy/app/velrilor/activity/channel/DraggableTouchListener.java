package com.yy.app.velrilor.activity.channel;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.yy.appmodel.util.LogUtil;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.activity.NavigationUtil;

/**
 * Drags the view around the window and treats a press that barely moves as a tap. Every touch is
 * consumed.
 */
class DraggableTouchListener implements View.OnTouchListener {

    private final ChannelActivity activity;

    /**
     * 轻点最大移动的像素数
     */
    private static final int
            MAX_CLICK_DISTANCE_X = 5,
            MAX_CLICK_DISTANCE_Y = 5;
    private int
            mLastX = 0,
            mLastY = 0,
            mPressDownPostionX = 0,
            mPressDownPostionY = 0;
    private Rect mRect = new Rect();

    DraggableTouchListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // Without activityInfo, the event is only logged; there is no drag and no tap.
        if (activity.activityInfo == null) {
            LogUtil.errorFormat(this, "activity info error:%s", "activity info is null");
        } else {
            Window window = activity.getWindow();
            View dv = window.getDecorView();
            dv.getWindowVisibleDisplayFrame(mRect);
            // The top of the visible display frame is taken as the status bar height, so the drag
            // area stops below it.
            int statusBarHeight = mRect.top;
            final int mScreenWidth = ScreenUtils.getScreenWidth(activity);
            final int mScreenHeight = ScreenUtils.getScreenHeight(activity) - statusBarHeight;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The press-down point is kept apart from mLastX/mLastY so the tap check at
                    // ACTION_UP measures the whole gesture.
                    mPressDownPostionX = (int) event.getRawX();
                    mPressDownPostionY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Calculate the distance to move.
                    final int distanceX = (int) event.getRawX() - mLastX;
                    // The distance is measured from the previous event. mLastX/mLastY are also set
                    // on ACTION_DOWN, so the first MOVE measures from the press point.
                    final int distanceY = (int) event.getRawY() - mLastY;
                    // Calculate the new position of the draggable view.
                    int left = v.getLeft() + distanceX;
                    int top = v.getTop() + distanceY;
                    int right = v.getRight() + distanceX;
                    int bottom = v.getBottom() + distanceY;
                    // Restrict the draggable view to the left edge of the screen.
                    if (left < 0) {
                        // With left pinned at 0, right equals the view width.
                        right = v.getWidth();
                    }
                    // Restrict the draggable view to the right edge of screen.
                    if (right > mScreenWidth) {
                        right = mScreenWidth;
                    }
                    // Restrict the draggable view to the top edge of screen.
                    if (top < 0) {
                        top = 0;
                    }
                    // Restrict the draggable view to the bottom edge of screen.
                    if (bottom > mScreenHeight) {
                        // Pins the bottom edge to the usable height by moving top up by the view
                        // height.
                        top = mScreenHeight - v.getHeight();
                    }
                    // The parent must be a RelativeLayout or this cast throws. Position is stored
                    // as right and top margins, e.g. screen 1080 wide and right 1000 gives
                    // rightMargin 80.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    // Initialize the right and top margin.
                    layoutParams.rightMargin = mScreenWidth - right;
                    layoutParams.topMargin = top;
                    // layout the draggable view according to the layout params.
                    v.setLayoutParams(layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // It counts as a tap only if it moved under 5 px on both axes, e.g. 4 and 3 is
                    // a tap, 5 and 0 is not.
                    final int moveDistanceX = (int) event.getRawX() - mPressDownPostionX;
                    final int moveDistanceY = (int) event.getRawY() - mPressDownPostionY;
                    // The press down and press up coordinates are in a tolerable distance, perform a click
                    if (Math.abs(moveDistanceX) < MAX_CLICK_DISTANCE_X
                            && Math.abs(moveDistanceY) < MAX_CLICK_DISTANCE_Y) {
                        // Guests on login-only activities go to login; everyone else opens the
                        // target user.
                        if (activity.activityInfo.needLogin && !activity.loginManager.isLoggedIn()) {
                            NavigationUtil.openLogin(activity);
                        } else {
                            NavigationUtil.openUserDetail(activity, activity.activityInfo.targetId);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Update the lastX and lastY with the latest value.
            mLastX = (int) event.getRawX();
            mLastY = (int) event.getRawY();
        }
        // Returning true keeps MOVE and UP coming to this view.
        return true;
    }

}
