/*
 * Shows centered toasts with a custom layout_toast_view, either from a string or from a resource
 * id. Each public method proceeds only on the main thread. From any other thread it logs an error
 * and drops the toast instead of posting it. buildToastView inflates the layout and creates the
 * Toast with the application context, and the internal show methods display it.
 */
package com.yy.velrilor.utils;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class ToastUtil {
    public static void showLongToast(Context context, String message) {
        // The thread check comes first, so a dropped toast never inflates views or reads
        // resources.
        if (isOnMainThread()) {
            showLongToastInternal(context, message);
        }
    }

    public static void showLongToastRes(Context context, int resId) {
        if (isOnMainThread()) {
            showLongToastInternal(context, context.getString(resId));
        }
    }

    public static void showShortToastRes(Context context, int resId) {
        if (isOnMainThread()) {
            showShortToastInternal(context, context.getString(resId));
        }
    }

    public static void showShortToast(Context context, String message) {
        if (isOnMainThread()) {
            showShortToastInternal(context, message);
        }
    }

    private static boolean isOnMainThread() {
        // Compares the main looper's thread with the calling thread. This works before any Looper
        // is prepared on the caller's thread.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            Logger.error(ToastUtil.class, "try to make toast from work thread!");
            return false;
        }
        return true;
    }

    private static void showLongToastInternal(Context context, String message) {
        // Inflation and the Toast use the application context, so the toast holds no reference to
        // the calling activity.
        Toast toast = buildToastView(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // getView returns the layout set in buildToastView. The text and gravity set here repeat
        // values already set there, with the same result.
        TextView tv_toast = toast.getView().findViewById(R.id.tv_toast);
        tv_toast.setText(message);
        toast.show();
    }

    private static void showShortToastInternal(Context context, String message) {
        Toast toast = buildToastView(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        TextView tv_toast = toast.getView().findViewById(R.id.tv_toast);
        tv_toast.setText(message);
        toast.show();
    }

    private static Toast buildToastView(Context context, String message, int duration) {
        LayoutInflater contextInflater = LayoutInflater.from(context);
        // Inflating with a null parent means layout parameters from the layout's root element are
        // not applied.
        final View layout = contextInflater.inflate(R.layout.layout_toast_view, null);
        TextView tv_toast = layout.findViewById(R.id.tv_toast);
        tv_toast.setText(message);

        // A custom view is attached with setView, so the toast shows the inflated layout rather
        // than the default toast style.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
