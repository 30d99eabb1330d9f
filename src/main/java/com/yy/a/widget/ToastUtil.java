/*
 * Shows text in a toast built from a custom layout and centered on screen. One Toast is held
 * through a weak reference and reused: later calls only replace the text in its tv_toast view and
 * show it again. If the toast has been garbage collected, showCached builds a new one. Every
 * public method ends in showCached.
 */
package com.yy.a.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.AppResources;

import java.lang.ref.WeakReference;

public class ToastUtil {

	/**
	 * Weak reference, so the cached Toast can be collected and is then recreated on the next call.
	 */
	private static WeakReference<Toast> cachedToast = new WeakReference<Toast>(null);

	public static void show(Context context, String text) {
		showCached(context, text);

	}

	private static Toast showCached(Context context, String text) {
		Toast toast = cachedToast.get();
		if (toast == null) {
			// Uses the application context so the cached toast keeps no activity reachable.
			toast = createToast(context.getApplicationContext(), text, Toast.LENGTH_LONG);
			cachedToast = new WeakReference<Toast>(toast);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			// Reusing the toast keeps its long duration and centered position; only the text
			// changes.
			View view = toast.getView();
			TextView textView = (TextView) view.findViewById(AppResources.ViewIds.tv_toast);
			textView.setText(text);
		}

		toast.show();
		return toast;
	}

	private static Toast createToast(Context context, String text, int duration) {
		int layout_id = AppResources.LayoutIds.toast_view;
		View toastLayout = LayoutInflater.from(context).inflate(layout_id, null);
		TextView tv = (TextView) toastLayout.findViewById(AppResources.ViewIds.tv_toast);
		tv.setText(text);

		Toast toast = new Toast(context);
		toast.setView(toastLayout);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);

		return toast;
	}

	public static void showResource(Context context, int resId) {
		// Resolves the string resource here, then takes the same path as show with text.
		showCached(context, context.getString(resId));
	}

	public static void show(Context context, int resId) {
		showResource(context, resId);
	}
}
