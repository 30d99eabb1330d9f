/*
 * Binds the btn_retry view found under source to NobleRenewDialog.retryClick with a debouncing
 * click listener, and clears it again on unbind.
 */
package com.yy.a.velrilor.noble.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class NobleRenewDialog_ViewBinding implements Unbinder {
    private NobleRenewDialog target;

    private View retryView;

    @UiThread
    public NobleRenewDialog_ViewBinding(final NobleRenewDialog target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws when the view is absent from source.
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retryClick'");
        retryView = view;
        // Debouncing drops rapid repeat taps, so one quick burst of taps triggers a single retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retryClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // unbind may run only once. A second call throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
