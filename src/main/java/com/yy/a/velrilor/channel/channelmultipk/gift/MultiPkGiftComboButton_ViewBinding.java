/*
 * Fills the four @BindView fields of MultiPkGiftComboButton from its inflated layout, and clears
 * them again in unbind. Lookup fails at once if a view is missing or has the wrong type.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MultiPkGiftComboButton_ViewBinding implements Unbinder {
  private MultiPkGiftComboButton target;

  @UiThread
  public MultiPkGiftComboButton_ViewBinding(MultiPkGiftComboButton target, View source) {
    this.target = target;

    target.ivButtonOutside = Utils.findRequiredViewAsType(source, R.id.iv_button_outside, "field 'ivButtonOutside'", ImageView.class);
    target.ivButtonScaleEffect = Utils.findRequiredViewAsType(source, R.id.iv_button_scale_effect, "field 'ivButtonScaleEffect'", ImageView.class);
    target.ivButtonMain = Utils.findRequiredViewAsType(source, R.id.iv_button_main, "field 'ivButtonMain'", ImageView.class);
    target.tvComboCount = Utils.findRequiredViewAsType(source, R.id.tv_combo_count, "field 'tvComboCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPkGiftComboButton target = this.target;
    // unbind may run only once; the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivButtonOutside = null;
    target.ivButtonScaleEffect = null;
    target.ivButtonMain = null;
    target.tvComboCount = null;
  }
}
