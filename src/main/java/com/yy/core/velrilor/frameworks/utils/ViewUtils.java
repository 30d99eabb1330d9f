/*
 * View helpers for detaching a view from its parent and for finding a popup's height before
 * layout. getPopupHeight tries three sources in order: the laid-out height, a measurement against
 * the screen size, and finally the PopupWindow's own height.
 */
package com.yy.core.velrilor.frameworks.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.PopupWindow;

import javax.annotation.Nonnull;

public class ViewUtils {

    private ViewUtils() {

    }

    /**
     * 从父容器中移除View
     */
    public static void removeFromParent(final View child) {
        // A null child, or a parent that is not a ViewGroup (including no parent), makes this a
        // no-op. Exceptions from removal are logged, not thrown.
        if (child != null) {
            try {
                final ViewParent parent = child.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(child);
                }
            } catch (Exception e) {
                Logger.error("ViewUtil", e);
            }
        }
    }
    public static int getPopupHeight(@Nonnull PopupWindow window, @Nonnull View contentView) {
        int popUpHeight = contentView.getHeight();
        // A height of 0 usually means the view has not been laid out yet, so it is measured at the
        // full screen width, with the screen height as an upper limit.
        if(popUpHeight==0){
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager manager = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(metrics);
            try{
                contentView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            }catch(Exception e){
                Logger.error("ViewUtil", e);
            }
            popUpHeight = contentView.getMeasuredHeight();
        }
        // If measuring also yields 0, the height configured on the PopupWindow is returned
        // instead.
        if(popUpHeight==0) {
            popUpHeight =window.getHeight();
        }
        return popUpHeight;
    }
}
