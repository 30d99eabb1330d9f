/*
 * Connects the ViewPager field of PKGiftViewContainerLandscape to the inflated vp_gift_panel view,
 * and clears that field again on unbind.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class PKGiftViewContainerLandscape_ViewBinding implements Unbinder {
  private PKGiftViewContainerLandscape target;

  @UiThread

  public PKGiftViewContainerLandscape_ViewBinding(PKGiftViewContainerLandscape target, View source) {
    this.target = target;

    // Looks the view up in source and casts it to ViewPager; the description string names the
    // field if the lookup fails.
    target.vpGiftPanel = Utils.findRequiredViewAsType(source, R.id.vp_gift_panel, "field 'vpGiftPanel'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKGiftViewContainerLandscape target = this.target;
    // A second unbind throws, because target is nulled during the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGiftPanel = null;
  }
}
