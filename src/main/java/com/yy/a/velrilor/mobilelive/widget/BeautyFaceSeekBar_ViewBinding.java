/*
 * Fills BeautyFaceSeekBar's three view fields from views found by id under source, and nulls them
 * again in unbind.
 */
package com.yy.a.velrilor.mobilelive.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class BeautyFaceSeekBar_ViewBinding implements Unbinder {
  private BeautyFaceSeekBar target;

  @UiThread
  public BeautyFaceSeekBar_ViewBinding(BeautyFaceSeekBar target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is absent or the view has
    // a different type.
    target.beautySeekbarProgress = Utils.findRequiredViewAsType(source, R.id.beauty_seekbar_progress, "field 'beautySeekbarProgress'", TextView.class);
    target.ivBeautyTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_beauty_type_icon, "field 'ivBeautyTypeIcon'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyFaceSeekBar target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beautySeekbarProgress = null;
    target.ivBeautyTypeIcon = null;
    target.seekBar = null;
  }
}
