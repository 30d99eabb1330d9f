/*
 * Binds MultiPkChatInputFragment's IME-control view and input ViewStub to its fields. The
 * IME-control view also gets a debouncing click listener that forwards to the fragment's
 * onClick(), which hides the input panel. unbind() nulls both fields, removes that listener and
 * can run only once.
 */
package com.yy.a.velrilor.channel.channelmultipk.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MultiPkChatInputFragment_ViewBinding implements Unbinder {
    private MultiPkChatInputFragment target;

    private View imeControlView;

    @UiThread
    public MultiPkChatInputFragment_ViewBinding(final MultiPkChatInputFragment target,
                                                View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.view_ime_control, "field 'imeControl' " +
                "and method 'onClick'");
        target.imeControl = view;
        // Kept here as well as on the target, so unbind() can still remove the listener after the
        // target's field is nulled.
        imeControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.vsInput = Utils.findRequiredViewAsType(source, R.id.vs_input, "field 'vsInput'", ViewStub
                .class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiPkChatInputFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a repeated unbind() throw above.
        this.target = null;

        target.imeControl = null;
        target.vsInput = null;

        imeControlView.setOnClickListener(null);
        imeControlView = null;
    }
}
