/*
 * Connects MimiAnchorInfoContainer's annotated fields and its onViewClicked handler to the views
 * inside a source view, following ButterKnife's binding pattern. The constructor finds each view
 * by id, casts it to the field's type and stores it in the target. For the six clickable views it
 * also installs a debouncing click listener that forwards to onViewClicked. References to those
 * six views are kept so unbind can detach their listeners and clear the target's fields, after
 * which this binding cannot be reused.
 */
package com.yy.a.velrilor.mimi.info.anchorinfo;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MimiAnchorInfoContainer_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the binding as released.
     */
    private MimiAnchorInfoContainer target;

    /**
     * These six references are kept only so unbind can remove the click listeners later.
     */
    private View viewNameLeft;
    private View viewChannelLeft;
    private View viewFollowLeft;
    private View viewNameRight;
    private View viewChannelRight;
    private View viewFollowRight;

    /**
     * Must run on the UI thread. Each lookup fails with its description string if the id is absent
     * from source, and each cast fails if the view is not of the field's type, so the layout must
     * contain all eight ids.
     */
    @UiThread
    public MimiAnchorInfoContainer_ViewBinding(final MimiAnchorInfoContainer target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_mimi_anchor_name_left, "field 'tvMimiAnchorNameLeft' and method 'onViewClicked'");
        target.tvMimiAnchorNameLeft = Utils.castView(view, R.id.tv_mimi_anchor_name_left, "field 'tvMimiAnchorNameLeft'", TextView.class);
        viewNameLeft = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not open two dialogs or send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mimi_anchor_channel_left, "field 'tvMimiAnchorChannelLeft' and method 'onViewClicked'");
        target.tvMimiAnchorChannelLeft = Utils.castView(view, R.id.tv_mimi_anchor_channel_left, "field 'tvMimiAnchorChannelLeft'", TextView.class);
        viewChannelLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_follow_left_anchor, "field 'buttonFollowLeftAnchor' and method 'onViewClicked'");
        target.buttonFollowLeftAnchor = Utils.castView(view, R.id.button_follow_left_anchor, "field 'buttonFollowLeftAnchor'", CheckedTextView.class);
        viewFollowLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two container layouts are bound as fields only and take no clicks.
        target.rlMimiAnchorInfoLeft = Utils.findRequiredViewAsType(source, R.id.rl_mimi_anchor_info_left, "field 'rlMimiAnchorInfoLeft'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_mimi_anchor_name_right, "field 'tvMimiAnchorNameRight' and method 'onViewClicked'");
        target.tvMimiAnchorNameRight = Utils.castView(view, R.id.tv_mimi_anchor_name_right, "field 'tvMimiAnchorNameRight'", TextView.class);
        viewNameRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mimi_anchor_channel_right, "field 'tvMimiAnchorChannelRight' and method 'onViewClicked'");
        target.tvMimiAnchorChannelRight = Utils.castView(view, R.id.tv_mimi_anchor_channel_right, "field 'tvMimiAnchorChannelRight'", TextView.class);
        viewChannelRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_follow_right_anchor, "field 'buttonFollowRightAnchor' and method 'onViewClicked'");
        target.buttonFollowRightAnchor = Utils.castView(view, R.id.button_follow_right_anchor, "field 'buttonFollowRightAnchor'", CheckedTextView.class);
        viewFollowRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlMimiAnchorInfoRight = Utils.findRequiredViewAsType(source, R.id.rl_mimi_anchor_info_right, "field 'rlMimiAnchorInfoRight'", RelativeLayout.class);
    }

    /**
     * Releases in a fixed order: it marks the binding cleared, nulls the target's view fields,
     * then detaches each stored listener. A second call throws IllegalStateException because
     * target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        MimiAnchorInfoContainer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMimiAnchorNameLeft = null;
        target.tvMimiAnchorChannelLeft = null;
        target.buttonFollowLeftAnchor = null;
        target.rlMimiAnchorInfoLeft = null;
        target.tvMimiAnchorNameRight = null;
        target.tvMimiAnchorChannelRight = null;
        target.buttonFollowRightAnchor = null;
        target.rlMimiAnchorInfoRight = null;

        // Detaching each listener stops later clicks from reaching the released target through
        // this binding.
        viewNameLeft.setOnClickListener(null);
        viewNameLeft = null;
        viewChannelLeft.setOnClickListener(null);
        viewChannelLeft = null;
        viewFollowLeft.setOnClickListener(null);
        viewFollowLeft = null;
        viewNameRight.setOnClickListener(null);
        viewNameRight = null;
        viewChannelRight.setOnClickListener(null);
        viewChannelRight = null;
        viewFollowRight.setOnClickListener(null);
        viewFollowRight = null;
    }
}
