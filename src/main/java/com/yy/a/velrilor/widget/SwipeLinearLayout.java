/*
 * Horizontal row whose second child is revealed by swiping left. On down, dispatchTouchEvent
 * blocks every ancestor from intercepting. Once motion passes the touch slop it marks a drag, and
 * if the motion is mostly vertical it lifts that block. A started drag makes onInterceptTouchEvent
 * take the event stream. onTouchEvent scrolls the content between 0 and the second child's width,
 * and on release it animates open or closed through the Scroller and computeScroll. slideTo and
 * toggle drive the same animation from code, and every open or close from a release or toggle
 * notifies the listener.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SwipeLinearLayout extends LinearLayout {
    private boolean isOpen = false;
    private boolean isDragging = false;
    private boolean justStartedDrag = false;//开始拖动后跳过下一次移动事件
    private Scroller scroller;
    private OnSwipeListener swipeListener = null;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * Pixel distance the movement must exceed before a drag begins, compared as squares. For
     * example, a move of (3, 4) gives 25, which is not above 25, so no drag starts yet.
     */
    public static float touchSlop = 5;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int startScrollX;


    /**
     * Refreshed on every layout. secondWidth is the largest scroll offset, the fully open
     * position.
     */
    int firstWidth = 0;
    int secondWidth = 0;

    public SwipeLinearLayout(Context context) {
        this(context, null);
    }

    public SwipeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The layout needs at least two children. Otherwise getChildAt(1) gives null and reading
        // its width fails.
        View first = getChildAt(0);
        View second = getChildAt(1);
        firstWidth = first.getMeasuredWidth();
        secondWidth = second.getMeasuredWidth();
    }

    private void requestParentsDisallowIntercept(ViewParent parent) {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            requestParentsDisallowIntercept(parent.getParent());
        }
    }

    private void requestParentsAllowIntercept(ViewParent parent) {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            requestParentsAllowIntercept(parent.getParent());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //按下时先关闭所有父布局的事件接管
                requestParentsDisallowIntercept(getParent());
                // Reset on each down, so a new gesture does not inherit the previous drag state.
                isDragging = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                if (!isDragging) {
                    float deltaX = downX - x;
                    float deltaY = downY - y;
                    if (deltaX * deltaX + deltaY * deltaY > touchSlop * touchSlop) {
                        if (Math.abs(deltaY) > Math.abs(deltaX)) {
                            //竖直移动，释放父布局事件接管，方便scrollview滚动
                            requestParentsAllowIntercept(getParent());
                        }else{
                            //水平移动，记录拖动起点
                            lastX = x;
                            lastY = y;
                        }
                        // Set for both directions, so even a vertical move makes
                        // onInterceptTouchEvent return true for the rest of this gesture.
                        isDragging = true;
                        justStartedDrag = true;
                    }
                }


                break;
        }


        // Tracking runs before the normal dispatch, so isDragging is already set when
        // onInterceptTouchEvent sees this same event.
        return super.dispatchTouchEvent(ev);
    }

    // Intercept once a drag has started.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isDragging) {
            // Returning true sends ACTION_CANCEL to the children and routes later events to
            // onTouchEvent here.
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The first move after a drag starts is skipped. lastX, set in dispatchTouchEvent,
                // is then the base for the next delta.
                if (justStartedDrag) {
                    justStartedDrag = false;
                    break;
                }
                float x = event.getX();
                float deltaX = lastX - x;
                lastX = x;
                if (isDragging) {
                    // For example, scrollX 40 and a 15 px leftward move give finalX 55. With
                    // secondWidth 80 it scrolls to 55. Values above 80 clamp to 80, and values
                    // below 0 clamp to 0.
                    int finalX = (int)deltaX + getScrollX();
                    if (finalX > secondWidth) {
                        scrollTo(secondWidth, 0);
                    } else if (finalX < 0) {
                        scrollTo(0, 0);
                    } else {
                        scrollTo(finalX, 0);
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                // The direction comes only from the release point against the down point; isOpen
                // follows that direction.
                if (event.getX() < downX) {
                    slideTo(LEFT);
                    if (null != swipeListener)
                        swipeListener.onSwipe(this, LEFT);
                    isOpen = true;
                } else {
                    // A release exactly at downX takes this branch and closes.
                    slideTo(RIGHT);
                    if (null != swipeListener)
                        swipeListener.onSwipe(this, RIGHT);
                    isOpen = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                startScrollX = getScrollX();
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view once it receives the
        // down.
        return true;
    }


    /**
     * LEFT animates to secondWidth (open) and any other value to 0 (closed), over 300 ms. For
     * example, from 30 with secondWidth 80 it scrolls by +50. The invalidate starts the
     * computeScroll cycle.
     */
    public void slideTo(int slideTo) {
        int begin = getScrollX();
        if (LEFT == slideTo) {
            scroller.startScroll(begin, 0, secondWidth - begin, 0, 300);
        } else {
            scroller.startScroll(begin, 0, -begin, 0, 300);
        }
        invalidate();
    }

    public void toggle() {
        // Chooses from isOpen, the state left by the last release or toggle, not from the current
        // scroll position.
        if (!isOpen) {
            slideTo(LEFT);
            if (null != swipeListener)
                swipeListener.onSwipe(this, LEFT);
            isOpen = true;
        } else {
            slideTo(RIGHT);
            if (null != swipeListener)
                swipeListener.onSwipe(this, RIGHT);
            isOpen = false;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame scrolls to the Scroller's current x and invalidates again until the animation
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.swipeListener = onSwipeListener;
    }

    public interface OnSwipeListener {
        void onSwipe(SwipeLinearLayout layout, int slideTo);
    }
}
