/*
 * Connects the pager and empty-view fields of PkGiftPackageView to the views found in source, and
 * clears both fields on unbind.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class PkGiftPackageView_ViewBinding implements Unbinder {
  private PkGiftPackageView target;

  @UiThread

  public PkGiftPackageView_ViewBinding(PkGiftPackageView target, View source) {
    this.target = target;

    target.vpGiftPanel = Utils.findRequiredViewAsType(source, R.id.vp_gift_panel, "field 'vpGiftPanel'", ViewPager.class);
    // The empty view is kept as a plain View, so unlike the pager no type cast is applied.
    target.emptyView = Utils.findRequiredView(source, R.id.iv_empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PkGiftPackageView target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the target's fields so it no longer refers to the bound views.
    target.vpGiftPanel = null;
    target.emptyView = null;
  }
}
