/*
 * Looks up the slider's three child views by id, stores them in its package-visible fields and
 * clears them again on unbind. ButterKnife.bind in the seek bar's constructor creates this binder.
 */
package com.yy.a.velrilor.channel.channelmultipk.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MultiPkBeautyFaceSeekBar_ViewBinding implements Unbinder {
    private MultiPkBeautyFaceSeekBar target;

    @UiThread
    public MultiPkBeautyFaceSeekBar_ViewBinding(MultiPkBeautyFaceSeekBar target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view has the wrong type, so a
        // mismatched layout fails at construction.
        target.beautySeekbarProgress = Utils.findRequiredViewAsType(source, R.id.beauty_seekbar_progress, "field 'beautySeekbarProgress'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        target.tvBeautyType = Utils.findRequiredViewAsType(source, R.id.tv_beauty_type, "field 'tvBeautyType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiPkBeautyFaceSeekBar target = this.target;
        // A second unbind throws instead of quietly clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binder no longer refers to the view.
        this.target = null;

        target.beautySeekbarProgress = null;
        target.seekBar = null;
        target.tvBeautyType = null;
    }
}
