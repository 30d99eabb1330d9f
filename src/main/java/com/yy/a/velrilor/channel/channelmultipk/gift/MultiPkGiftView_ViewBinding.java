/*
 * Assigns the bound view fields of MultiPkGiftView from views found by id in the inflated panel,
 * and clears them again on unbind. None of these views gets click handling, so no listeners are
 * set or removed.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.viewpagerindicator.CirclePageIndicator;

public class MultiPkGiftView_ViewBinding implements Unbinder {
  private MultiPkGiftView target;

  /**
   * Each lookup fails with an exception naming the field when the id is missing, or when a typed
   * lookup finds a view of another class.
   */
  @UiThread
  public MultiPkGiftView_ViewBinding(MultiPkGiftView target, View source) {
    this.target = target;

    target.vpGiftPanel = Utils.findRequiredViewAsType(source, R.id.vp_gift_panel, "field 'vpGiftPanel'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'indicator'", CirclePageIndicator.class);
    target.normalGiftDesc = Utils.findRequiredView(source, R.id.ll_normal_gift_desc, "field 'normalGiftDesc'");
    target.giftPagesContainer = Utils.findRequiredViewAsType(source, R.id.ll_gift_pages_container, "field 'giftPagesContainer'", LinearLayout.class);
    target.normalGiftDivider = Utils.findRequiredView(source, R.id.divider_line_1, "field 'normalGiftDivider'");
    target.giftDesc = Utils.findRequiredViewAsType(source, R.id.tv_gift_desc, "field 'giftDesc'", TextView.class);
    target.packageEmptyTips = Utils.findRequiredView(source, R.id.tv_package_empty, "field 'packageEmptyTips'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPkGiftView target = this.target;
    // A second unbind throws because the first cleared target; only the fields are nulled, and the
    // views themselves are left untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGiftPanel = null;
    target.indicator = null;
    target.normalGiftDesc = null;
    target.giftPagesContainer = null;
    target.normalGiftDivider = null;
    target.giftDesc = null;
    target.packageEmptyTips = null;
  }
}
