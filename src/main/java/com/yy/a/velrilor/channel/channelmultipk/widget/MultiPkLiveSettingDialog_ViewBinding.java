/*
 * Connects MultiPkLiveSettingDialog's annotated fields and click handler to the views of an
 * inflated layout, and undoes that in unbind. The constructor looks up each view, assigns it to
 * the dialog's field and, for the three buttons, installs a debouncing listener that forwards to
 * onViewClicked. The button views are also kept here so unbind can remove their listeners.
 */
package com.yy.a.velrilor.channel.channelmultipk.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MultiPkLiveSettingDialog_ViewBinding implements Unbinder {
  private MultiPkLiveSettingDialog target;

  private View view2131231074;

  private View view2131231073;

  private View view2131231066;

  @UiThread
  public MultiPkLiveSettingDialog_ViewBinding(MultiPkLiveSettingDialog target, View source) {
    this.target = target;

    // findRequiredView fails with an exception naming the field when the id is missing from the
    // layout, so every id here must exist.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_setting_camera, "field 'ivSettingCamera' and method 'onViewClicked'");
    target.ivSettingCamera = Utils.castView(view, R.id.iv_setting_camera, "field 'ivSettingCamera'", ImageView.class);
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting_mic, "field 'ivSettingMic' and method 'onViewClicked'");
    target.ivSettingMic = Utils.castView(view, R.id.iv_setting_mic, "field 'ivSettingMic'", ImageView.class);
    view2131231073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting_beauty, "field 'ivSettingBeauty' and method 'onViewClicked'");
    target.ivSettingBeauty = Utils.castView(view, R.id.iv_setting_beauty, "field 'ivSettingBeauty'", ImageView.class);
    view2131231066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The mic label is bound as a plain field with no click listener.
    target.tvSettingMic = Utils.findRequiredViewAsType(source, R.id.tv_setting_mic, "field 'tvSettingMic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of touching nulled views; then the
    // dialog's fields are nulled and each button's listener removed.
    MultiPkLiveSettingDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivSettingCamera = null;
    target.ivSettingMic = null;
    target.ivSettingBeauty = null;
    target.tvSettingMic = null;

    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131231073.setOnClickListener(null);
    view2131231073 = null;
    view2131231066.setOnClickListener(null);
    view2131231066 = null;
  }
}
