/*
 * Binds the views of a PkPlaneGradeContainer into its fields and routes clicks on four of them to
 * the container's onViewClicked; unbind undoes both. The constructor looks up each id under
 * source. Required lookups fail with an exception when the id is absent or the view has the wrong
 * type, so the layout must hold all of them, while the two ViewStub lookups are optional. The four
 * clickable views are also kept in this object's own fields so unbind can still reach them after
 * it has nulled the container's fields. Unbind may run once per binding; a second call throws.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class PkPlaneGradeContainer_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here as the marker that bindings
     * are already cleared.
     */
    private PkPlaneGradeContainer target;

    /**
     * These four fields are the only link unbind has to the views carrying listeners, because the
     * matching container fields are nulled before the listeners are removed.
     */
    private View viewRlLeftPlaneGrade;
    private View viewRlRightPlaneGrade;
    private View viewIvPlaneDetailDismissLeft;
    private View viewIvPlaneDetailDismissRight;

    @UiThread
    public PkPlaneGradeContainer_ViewBinding(PkPlaneGradeContainer target, View source) {
        this.target = target;

        // Scratch slot shared by the four views that both fill a field and get a click listener;
        // it is reassigned before each use.
        View view;
        target.leftPlaneGradeProgress = Utils.findRequiredViewAsType(source, R.id.left_plane_grade_progress, "field 'leftPlaneGradeProgress'", PlaneGradeProgress.class);
        target.ivLeftPlane = Utils.findRequiredViewAsType(source, R.id.iv_left_plane, "field 'ivLeftPlane'", ImageView.class);
        // The description names both the field and the method, so an error for a missing id states
        // that both depend on it; castView then checks the type separately.
        view = Utils.findRequiredView(source, R.id.rl_left_plane_grade, "field 'rlLeftPlaneGrade' and method 'onViewClicked'");
        target.rlLeftPlaneGrade = Utils.castView(view, R.id.rl_left_plane_grade, "field 'rlLeftPlaneGrade'", RelativeLayout.class);
        viewRlLeftPlaneGrade = view;
        // The debouncing listener ignores a click that arrives while an earlier accepted click is
        // still pending, which blocks double taps on the same or another debounced view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the constructor parameter, not the field, so it keeps a
                // reference to the container until unbind removes the listener.
                target.onViewClicked(v);
            }
        });
        target.tvPkLeft = Utils.findRequiredViewAsType(source, R.id.tv_pk_left, "field 'tvPkLeft'", TextView.class);
        target.tvLeftPkValue = Utils.findRequiredViewAsType(source, R.id.tv_left_pk_value, "field 'tvLeftPkValue'", TextView.class);
        target.rightPlaneGradeProgress = Utils.findRequiredViewAsType(source, R.id.right_plane_grade_progress, "field 'rightPlaneGradeProgress'", PlaneGradeProgress.class);
        target.ivRightPlane = Utils.findRequiredViewAsType(source, R.id.iv_right_plane, "field 'ivRightPlane'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_right_plane_grade, "field 'rlRightPlaneGrade' and method 'onViewClicked'");
        target.rlRightPlaneGrade = Utils.castView(view, R.id.rl_right_plane_grade, "field 'rlRightPlaneGrade'", RelativeLayout.class);
        viewRlRightPlaneGrade = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPkRight = Utils.findRequiredViewAsType(source, R.id.tv_pk_right, "field 'tvPkRight'", TextView.class);
        target.tvRightPkValue = Utils.findRequiredViewAsType(source, R.id.tv_right_pk_value, "field 'tvRightPkValue'", TextView.class);
        target.rlValueContain = Utils.findRequiredViewAsType(source, R.id.rl_value_contain, "field 'rlValueContain'", RelativeLayout.class);
        target.svPlaneDetailLeft = Utils.findRequiredViewAsType(source, R.id.sv_plane_detail_left, "field 'svPlaneDetailLeft'", HorizontalScrollView.class);
        // Both dismiss buttons and both plane rows share the one handler, which receives the
        // clicked view so it can tell them apart by id.
        view = Utils.findRequiredView(source, R.id.iv_plane_detail_dismiss_left, "field 'ivPlaneDetailDismissLeft' and method 'onViewClicked'");
        target.ivPlaneDetailDismissLeft = Utils.castView(view, R.id.iv_plane_detail_dismiss_left, "field 'ivPlaneDetailDismissLeft'", ImageView.class);
        viewIvPlaneDetailDismissLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llPlaneDetailLeft = Utils.findRequiredViewAsType(source, R.id.ll_plane_detail_left, "field 'llPlaneDetailLeft'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_plane_detail_dismiss_right, "field 'ivPlaneDetailDismissRight' and method 'onViewClicked'");
        target.ivPlaneDetailDismissRight = Utils.castView(view, R.id.iv_plane_detail_dismiss_right, "field 'ivPlaneDetailDismissRight'", ImageView.class);
        viewIvPlaneDetailDismissRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.svPlaneDetailRight = Utils.findRequiredViewAsType(source, R.id.sv_plane_detail_right, "field 'svPlaneDetailRight'", HorizontalScrollView.class);
        target.llPlaneDetailRight = Utils.findRequiredViewAsType(source, R.id.ll_plane_detail_right, "field 'llPlaneDetailRight'", LinearLayout.class);
        target.flPlaneGradeDetailContain = Utils.findRequiredViewAsType(source, R.id.fl_plane_grade_detail_contain, "field 'flPlaneGradeDetailContain'", FrameLayout.class);
        // These fields hold the ViewStubs themselves, not the layouts they inflate into. An inflated
        // stub has left the layout, so a rebind after the view comes back leaves its field null.
        target.vtPlandDetailLeft = Utils.findOptionalViewAsType(source, R.id.layout_plane_grade_detail_left, "field 'vtPlandDetailLeft'", ViewStub.class);
        // An optional lookup yields null instead of throwing when the id is absent, so any code
        // that reads either stub field must allow for null.
        target.vtPlandDetailRight = Utils.findOptionalViewAsType(source, R.id.layout_plane_grade_detail_right, "field 'vtPlandDetailRight'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkPlaneGradeContainer target = this.target;
        // Makes unbind one-shot: clearing this.target on the next line turns any repeat call into
        // this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views are released, so the binding stops referencing the container
        // even though the rest of unbind keeps using the local copy.
        this.target = null;

        // Nulling every bound field lets the container drop its view references; after this the
        // container must not touch them until it is bound again.
        target.leftPlaneGradeProgress = null;
        target.ivLeftPlane = null;
        target.rlLeftPlaneGrade = null;
        target.tvPkLeft = null;
        target.tvLeftPkValue = null;
        target.rightPlaneGradeProgress = null;
        target.ivRightPlane = null;
        target.rlRightPlaneGrade = null;
        target.tvPkRight = null;
        target.tvRightPkValue = null;
        target.rlValueContain = null;
        target.svPlaneDetailLeft = null;
        target.ivPlaneDetailDismissLeft = null;
        target.llPlaneDetailLeft = null;
        target.ivPlaneDetailDismissRight = null;
        target.svPlaneDetailRight = null;
        target.llPlaneDetailRight = null;
        target.flPlaneGradeDetailContain = null;
        target.vtPlandDetailLeft = null;
        target.vtPlandDetailRight = null;

        // Removing each listener breaks the path from these views back to the container held by
        // the listener; each view field is then nulled, so only this first unbind can reach them.
        viewRlLeftPlaneGrade.setOnClickListener(null);
        viewRlLeftPlaneGrade = null;
        viewRlRightPlaneGrade.setOnClickListener(null);
        viewRlRightPlaneGrade = null;
        viewIvPlaneDetailDismissLeft.setOnClickListener(null);
        viewIvPlaneDetailDismissLeft = null;
        viewIvPlaneDetailDismissRight.setOnClickListener(null);
        viewIvPlaneDetailDismissRight = null;
    }
}
