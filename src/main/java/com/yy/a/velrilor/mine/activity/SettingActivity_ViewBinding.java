/*
 * Binds SettingActivity's annotated views and its update-button click handler, and clears them
 * again on unbind. The constructor finds each view in the given root and writes it into the
 * activity's fields. unbind nulls those fields and detaches the listener, and it may run only
 * once.
 */
package com.yy.a.velrilor.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Kept so unbind can detach the click listener from the update button.
     */
    private View updateView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View souce) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, naming the field and method in the
        // message.
        view = Utils.findRequiredView(souce, R.id.tv_update, "field 'updateTextBtn' and method 'onViewClicked'");
        target.updateTextBtn = Utils.castView(view, R.id.tv_update, "field 'updateTextBtn'", TextView.class);
        this.updateView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has
        // settled, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvVersionNum = Utils.findRequiredViewAsType(souce, R.id.tv_version, "field 'tvVersionNum'", TextView.class);
        target.versionLayout = Utils.findRequiredView(souce, R.id.ll_version, "field 'versionLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.updateTextBtn = null;
        target.tvVersionNum = null;
        target.versionLayout = null;

        updateView.setOnClickListener(null);
        updateView = null;
    }
}
