package com.yy.a.velrilor.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A piece of screen owned by an activity (BasePopupWindow's base): it makes its content view once,
 * on first use, through createContentView.
 */
public abstract class ActivityViewHolder {
    private final Activity activity;
    private View contentView;

    public ActivityViewHolder(Activity activity) {
        this.activity = activity;
    }

    public abstract View createContentView();

    public Activity getActivity() {
        return activity;
    }

    public Context getHostContext() {
        return activity;
    }

    public View getContentView() {
        if (contentView == null) {
            contentView = createContentView();
        }
        return contentView;
    }

    protected View inflateView(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }
}
