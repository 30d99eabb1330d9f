/*
 * Base for popups whose content is the root view inflated through BaseView: the PopupWindow is
 * created on the first show, full width and wrapping its content height, and the show methods
 * differ only in where they place it. Each show records the anchor and sets isShowing before
 * checking that the activity is still valid, so isPopupShowing also asks the window itself.
 * dismiss2 clears the flag and closes the window if open.
 */
package com.yy.a.velrilor.widget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.yy.a.velrilor.base.ActivityUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

public abstract class BasePopup extends BaseView{
    protected boolean isShowing = false;
    /**
     *  must be activity
     */
    protected final Activity activity2;

    protected PopupWindow popupWindow;

    protected View anchorView;

    public BasePopup(Activity context) {
        super(context);
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        activity2 = context;
    }


    /**
     * getRootView must already hold inflated content, since it becomes the popup content here.
     * Focusable plus outside-touchable lets a touch outside close the popup, the input method mode
     * keeps the keyboard out, and animation style 0 turns off window animations.
     */
    protected void initPopup() {
        popupWindow = new PopupWindow(getContext2());
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(getRootView());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        popupWindow.setAnimationStyle(0);


    }



    public void showAsDropDown(View view) {
        if (popupWindow == null) {
            initPopup();
        }

        isShowing = true;
        // If the activity is no longer valid, the popup is not shown even though isShowing has
        // been set.
        if (!ActivityUtils.isActivityValid(activity2)) {
            return;
        }
        anchorView = view;
        popupWindow.showAsDropDown(view);
    }

    /**
     * show popup Above an anchorView
     *
     * @param view anchorView
     */
    public void showAboveAnchor(View view) {
        if (popupWindow == null) {
            initPopup();
        }

        anchorView = view;
        isShowing = true;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (!ActivityUtils.isActivityValid(activity2)) {
            return;
        }
        // Puts the popup's top edge one content height above the anchor's top; e.g. an anchor at y
        // = 800 with 300 px of content gives y = 500.
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, location[0], location[1] - getContentHeight());
    }

    /**
     * display popup at screen center
     *
     * @param view
     */
    public void showCenter(View view) {
        if (popupWindow == null) {
            initPopup();
        }

        anchorView = view;
        isShowing = true;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (!ActivityUtils.isActivityValid(activity2)) {
            return;
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * show popup at the bottom of the window of anchorView
     *
     * @param view anchorView
     */
    public void showAtBottom(View view) {
        if (popupWindow == null) {
            initPopup();
        }

        anchorView = view;
        isShowing = true;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (!ActivityUtils.isActivityValid(activity2)) {
            return;
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void showAtLocation(View view, int x, int y) {
        if (popupWindow == null) {
            initPopup();
        }

        anchorView = view;
        isShowing = true;

        int[] location = new int[2];
        view.getLocationInWindow(location);

        if (!ActivityUtils.isActivityValid(activity2)) {
            return;
        }
        // With NO_GRAVITY, x and y are offsets from the window's top-left corner.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss2() {
        // Returns quietly when no show has created the window yet; otherwise clears the flag and
        // dismisses only an open window.
        if (popupWindow == null) {
            return;
        }

        isShowing = false;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isPopupShowing() {
        return isShowing && (popupWindow != null && popupWindow.isShowing());
    }

    protected int getContentHeight() {
        // Uses the laid-out height when available; before layout it measures the root at exactly
        // screen width and at most screen height, and if that still gives 0 it falls back to the
        // popup window's configured height.
        int height = getRootView().getHeight();

        if (height == 0) {
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager wm = (WindowManager) getRootView().getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metric);
            int widthPixels = metric.widthPixels;
            int heightPixels = metric.heightPixels;
            try {
                getRootView().measure(View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.AT_MOST));
            } catch (Exception e) {
                Logger.error(this, e);
            }

            height = getRootView().getMeasuredHeight();
        }

        if (height == 0) {
            height = popupWindow.getHeight();
        }

        return height;
    }

    /**
     * Held for subclasses to set and call; nothing in this class invokes it.
     */
    protected OnDismissListener listener;

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
