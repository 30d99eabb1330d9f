/*
 * Binds AstrolabeGuideDialog's views from the inflated layout and sends clicks on the close icon
 * and on the root view to onViewClicked. Constructing it does the binding, and unbind clears the
 * same fields and listeners. unbind may run only once; a second call throws.
 */
package com.yy.a.velrilor.call.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class AstrolabeGuideDialog_ViewBinding implements Unbinder {
    private AstrolabeGuideDialog target;

    /**
     * Kept so unbind can detach the click listeners that were set on them.
     */
    private View closeView;
    private View rootClickView;

    @UiThread
    public AstrolabeGuideDialog_ViewBinding(final AstrolabeGuideDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the text names the field and method for
        // that error.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        closeView = view;
        // The debouncing listener suppresses rapid repeat taps, so a burst of taps calls
        // onViewClicked once.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIvAstrolabeGuideArrow = Utils.findRequiredViewAsType(source, R.id.iv_astrolabe_guide_arrow, "field 'mIvAstrolabeGuideArrow'", ImageView.class);
        target.mGuideBackground = Utils.findRequiredViewAsType(source, R.id.guide_background, "field 'mGuideBackground'", AstrolabeGuideBackgroundView.class);
        // Root has only the click method bound and no field.
        view = Utils.findRequiredView(source, R.id.root, "method 'onViewClicked'");
        rootClickView = view;
        rootClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AstrolabeGuideDialog target = this.target;
        // target is nulled by the first call, so a second call fails here before anything is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIvClose = null;
        target.mIvAstrolabeGuideArrow = null;
        target.mGuideBackground = null;
        closeView.setOnClickListener(null);
        closeView = null;
        rootClickView.setOnClickListener(null);
        rootClickView = null;
    }
}
