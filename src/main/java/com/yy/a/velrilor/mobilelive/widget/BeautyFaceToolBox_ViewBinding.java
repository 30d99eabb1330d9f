/*
 * Binds BeautyFaceToolBox's two seek bars and filter list by id. It also routes clicks on the
 * dismiss view to target.onClick through a DebouncingOnClickListener, which filters out rapid
 * repeat clicks. unbind clears the fields and detaches that click listener.
 */
package com.yy.a.velrilor.mobilelive.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class BeautyFaceToolBox_ViewBinding implements Unbinder {
    private BeautyFaceToolBox target;

    private View dismissToolBoxView;

    @UiThread
    public BeautyFaceToolBox_ViewBinding(final BeautyFaceToolBox target, View source) {
        this.target = target;

        View view;
        target.beautySeekbar01 = Utils.findRequiredViewAsType(source, R.id.beauty_seekbar_01, "field 'beautySeekbar01'", BeautyFaceSeekBar.class);
        target.beautySeekbar02 = Utils.findRequiredViewAsType(source, R.id.beauty_seekbar_02, "field 'beautySeekbar02'", BeautyFaceSeekBar.class);
        target.beautyFaceGpuFilterList = Utils.findRequiredViewAsType(source, R.id.beauty_face_gpu_filter_list, "field 'beautyFaceGpuFilterList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.v_dismiss_tool_box, "method 'onClick'");
        // The dismiss view is kept so that unbind can remove its click listener.
        dismissToolBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautyFaceToolBox target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.beautySeekbar01 = null;
        target.beautySeekbar02 = null;
        target.beautyFaceGpuFilterList = null;

        // Removing the listener stops clicks from reaching a panel whose bound fields are now
        // null.
        dismissToolBoxView.setOnClickListener(null);
        dismissToolBoxView = null;
    }
}
