/*
 * Shows the holder's content view in a full-width, wrap-content popup placed relative to an anchor
 * view: below it, above it, centred, or at the bottom of the window. Each show method first builds
 * the window lazily, then records the anchor and sets the showing flag that isShowing reports.
 * dismissPopup clears that flag, and so does the dismiss listener when the window closes in other
 * ways. The window is focusable and touchable outside its bounds.
 */
package com.yy.a.velrilor.widget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends ActivityViewHolder {

    public PopupWindow popupWindow;

    protected View anchorView;

    protected boolean showing = false;

    public BasePopupWindow(Activity activity) {
        super(activity);
    }

    /**
     * Subclasses may override this. getContentView must already return the view, because it
     * becomes the window content here. An animation style of 0 means no window animation until
     * setAnimationStyle sets another.
     */
    protected void createPopupWindow() {
        popupWindow = new PopupWindow(getHostContext());
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(getContentView());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(0);
    }

    /**
     * Builds the window on first use, with a dismiss listener that clears showing however the
     * window closes, also where a subclass builds the window itself.
     */
    private void ensurePopupWindow() {
        if (popupWindow == null) {
            createPopupWindow();
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showing = false;
                }
            });
        }
    }

    public void showAsDropDown(View anchor) {
        ensurePopupWindow();
        showing = true;
        anchorView = anchor;
        popupWindow.showAsDropDown(anchor);
    }

    public void showAboveAnchor(View anchor) {
        ensurePopupWindow();
        anchorView = anchor;
        showing = true;
        final int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The popup's top-left corner goes at the anchor's window position, raised by the content
        // height, so the popup's bottom edge meets the anchor's top. For example, an anchor at y
        // 800 with content 300 high shows the popup at y 500.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, location[0],
                location[1] - measureContentHeight());
    }

    public void showCentered(View anchor) {
        ensurePopupWindow();
        anchorView = anchor;
        showing = true;
        final int[] location = new int[2];
        anchor.getLocationInWindow(location);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void showAtBottom(View anchor) {
        ensurePopupWindow();
        anchorView = anchor;
        showing = true;
        final int[] location = new int[2];
        anchor.getLocationInWindow(location);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * showing is cleared here and by the dismiss listener, so any dismissal resets isShowing.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            showing = false;
            popupWindow.dismiss();
        }
    }

    /**
     * This needs a prior show call, because the window is only built then.
     */
    public void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * Reports the flag kept by this class rather than asking the PopupWindow.
     */
    public boolean isShowing() {
        return showing;
    }

    public View getAnchorView() {
        return anchorView;
    }

    /**
     * Returns the laid-out height. A height of 0 means the view has not been laid out yet, so it
     * is measured against the screen instead: exactly the screen width, and at most the screen
     * height.
     */
    protected int measureContentHeight() {
        int h = getContentView().getHeight();
        if (h == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getContentView().getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            getContentView().measure(
                    View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST)
            );
            h = getContentView().getMeasuredHeight();
        }
        return h;
    }
}
