/*
 * Fills the panel's two slider fields and its filter-list field from the inflated layout by id,
 * and clears them again on unbind. ButterKnife.bind in the panel's constructor creates this binder
 * before setupViews uses these fields.
 */
package com.yy.a.velrilor.channel.channelmultipk.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MultiPkBeautyFaceToolBox_ViewBinding implements Unbinder {

    private MultiPkBeautyFaceToolBox target;

    @UiThread
    public MultiPkBeautyFaceToolBox_ViewBinding(MultiPkBeautyFaceToolBox target, View source) {
        this.target = target;

        // These ids must resolve to MultiPkBeautyFaceSeekBar views; their own constructors have
        // already bound their children during inflation.
        target.beautySeekbar01 = Utils.findRequiredViewAsType(source, R.id.beauty_seekbar_01, "field 'beautySeekbar01'", MultiPkBeautyFaceSeekBar.class);
        target.beautySeekbar02 = Utils.findRequiredViewAsType(source, R.id.beauty_seekbar_02, "field 'beautySeekbar02'", MultiPkBeautyFaceSeekBar.class);
        target.beautyFaceGpuFilterList = Utils.findRequiredViewAsType(source, R.id.beauty_face_gpu_filter_list, "field 'beautyFaceGpuFilterList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiPkBeautyFaceToolBox target = this.target;
        // Unbinding twice throws rather than clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so this binder stops referring to the panel.
        this.target = null;

        target.beautySeekbar01 = null;
        target.beautySeekbar02 = null;
        target.beautyFaceGpuFilterList = null;
    }
}
