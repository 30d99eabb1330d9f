/*
 * Binds the three arrow ImageViews of NotificationSettingActivity by id and clears them again on
 * unbind. The constructor fails at once if any of the ids is missing or is not an ImageView. No
 * click listeners are attached here, so unbind only nulls fields.
 */
package com.yy.a.velrilor.mine.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
  private NotificationSettingActivity target;

  @UiThread
  public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target,
      View source) {
    this.target = target;

    target.msgView = Utils.findRequiredViewAsType(source, R.id.message_arrow, "field 'msgView'", ImageView.class);
    target.soundView = Utils.findRequiredViewAsType(source, R.id.sound_arrow, "field 'soundView'", ImageView.class);
    target.vibrateView = Utils.findRequiredViewAsType(source, R.id.vibrate_arrow, "field 'vibrateView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgView = null;
    target.soundView = null;
    target.vibrateView = null;
  }
}
