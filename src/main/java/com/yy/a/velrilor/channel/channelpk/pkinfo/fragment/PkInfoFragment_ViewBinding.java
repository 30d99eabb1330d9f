/*
 * Binds the fragment's six view fields to the views found by id in a root view, and clears them
 * again on unbind. PkInfoFragment calls ButterKnife.bind, which builds this binding with the
 * inflated root; the Unbinder it returns is called in onDestroyView.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkAnchorInfoContainer;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkCountDownView;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkPlaneGradeContainer;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkProgressViewContainer;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkProgressViewLandscape;

public class PkInfoFragment_ViewBinding implements Unbinder {
    private PkInfoFragment target;

    @UiThread
    public PkInfoFragment_ViewBinding(PkInfoFragment target, View source) {
        this.target = target;

        target.containerAnchorInfo = Utils.findRequiredViewAsType(source, R.id.container_anchor_info, "field 'containerAnchorInfo'", PkAnchorInfoContainer.class);
        target.containerPlaneGrade = Utils.findRequiredViewAsType(source, R.id.container_plane_grade, "field 'containerPlaneGrade'", PkPlaneGradeContainer.class);
        target.containerProgressBer = Utils.findRequiredViewAsType(source, R.id.container_progress_ber, "field 'containerProgressBer'", PkProgressViewContainer.class);
        target.viewCountDown = Utils.findRequiredViewAsType(source, R.id.view_count_down, "field 'viewCountDown'", PkCountDownView.class);
        target.containerPkProgressPortrait = Utils.findRequiredView(source, R.id.container_pk_progress_portrait, "field 'containerPkProgressPortrait'");
        target.containerPkProgressLandscape = Utils.findRequiredViewAsType(source, R.id.container_pk_progress_landscape, "field 'containerPkProgressLandscape'", PkProgressViewLandscape.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PkInfoFragment target = this.target;
        // A second unbind call throws instead of doing nothing, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are nulled, so the fragment's views are no
        // longer referenced through this binding.
        this.target = null;

        target.containerAnchorInfo = null;
        target.containerPlaneGrade = null;
        target.containerProgressBer = null;
        target.viewCountDown = null;
        target.containerPkProgressPortrait = null;
        target.containerPkProgressLandscape = null;
    }
}
