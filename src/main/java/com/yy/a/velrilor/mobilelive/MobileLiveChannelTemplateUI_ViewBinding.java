/*
 * Connects the fragment's three view fields to views in the inflated layout and clears them again.
 * The constructor finds each view by id and casts it to the field's type, and unbind sets the
 * fields to null. A second unbind throws because the target reference is already null.
 */
package com.yy.a.velrilor.mobilelive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.mobilelive.widget.BeautyFaceToolBox;

public class MobileLiveChannelTemplateUI_ViewBinding implements Unbinder {
  private MobileLiveChannelTemplateUI target;

  @UiThread
  public MobileLiveChannelTemplateUI_ViewBinding(MobileLiveChannelTemplateUI target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.flMobileLivePreview = Utils.findRequiredViewAsType(source, R.id.fl_mobile_live_preview, "field 'flMobileLivePreview'", FrameLayout.class);
    target.flMobileLiveRoom = Utils.findRequiredViewAsType(source, R.id.fl_mobile_live_room, "field 'flMobileLiveRoom'", FrameLayout.class);
    target.beautyFaceToolBox = Utils.findRequiredViewAsType(source, R.id.beauty_face_container, "field 'beautyFaceToolBox'", BeautyFaceToolBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileLiveChannelTemplateUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMobileLivePreview = null;
    target.flMobileLiveRoom = null;
    target.beautyFaceToolBox = null;
  }
}
