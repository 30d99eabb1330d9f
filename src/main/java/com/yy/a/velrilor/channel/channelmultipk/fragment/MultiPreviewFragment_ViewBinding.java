/*
 * Wires MultiPreviewFragment's views for ButterKnife. The constructor looks up the beauty tool box
 * and both preview containers as required views. It routes clicks on the outer preview container
 * and the start-live button to the fragment's onViewClicked through debouncing listeners. unbind
 * reverses all of this and may run only once per binding.
 */
package com.yy.a.velrilor.channel.channelmultipk.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelmultipk.widget.MultiPkBeautyFaceToolBox;

public class MultiPreviewFragment_ViewBinding implements Unbinder {
    private MultiPreviewFragment target;

    /**
     * Kept only so that unbind can detach the click listener from this view.
     */
    private View viewRlPreviewContainer;

    /**
     * The fragment has no field for the start-live button, so this reference is the only way
     * unbind can reach its listener.
     */
    private View viewBtnStartLive;

    @UiThread
    public MultiPreviewFragment_ViewBinding(final MultiPreviewFragment target, View source) {
        this.target = target;

        View view;
        target.beautyFaceToolBox = Utils.findRequiredViewAsType(source, R.id.multi_pk_beauty_tool, "field 'beautyFaceToolBox'", MultiPkBeautyFaceToolBox.class);
        // This view is both a field and a click target, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.rl_preview_container, "field 'rlPreviewContainer' and method 'onViewClicked'");
        target.rlPreviewContainer = Utils.castView(view, R.id.rl_preview_container, "field 'rlPreviewContainer'", RelativeLayout.class);
        viewRlPreviewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRlPreviewContainerInner = Utils.findRequiredViewAsType(source, R.id.rl_preview_container_inner, "field 'mRlPreviewContainerInner'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_start_live, "method 'onViewClicked'");
        viewBtnStartLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiPreviewFragment target = this.target;
        // The first unbind clears target, so a second call throws here.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.beautyFaceToolBox = null;
        target.rlPreviewContainer = null;
        target.mRlPreviewContainerInner = null;

        viewRlPreviewContainer.setOnClickListener(null);
        viewRlPreviewContainer = null;
        viewBtnStartLive.setOnClickListener(null);
        viewBtnStartLive = null;
    }
}
