/*
 * Binds GiftView's three annotated view fields to views found by id in an inflated layout, and
 * clears them again in unbind. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.viewpagerindicator.CirclePageIndicator;

public class GiftView_ViewBinding implements Unbinder {
  private GiftView target;

  @UiThread
  public GiftView_ViewBinding(GiftView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so the
    // layout must contain all three views.
    target.vpGiftPanel = Utils.findRequiredViewAsType(source, R.id.vp_gift_panel, "field 'vpGiftPanel'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'indicator'", CirclePageIndicator.class);
    target.imgEmptyTips = Utils.findRequiredViewAsType(source, R.id.img_no_gift_tips, "field 'imgEmptyTips'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGiftPanel = null;
    target.indicator = null;
    target.imgEmptyTips = null;
  }
}
