/*
 * Assigns AdoptGiftViewPager's pager and indicator fields by view id and clears them on unbind;
 * ButterKnife.bind finds this class by the target class's name.
 */
package com.yy.a.velrilor.adopt.gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.viewpagerindicator.CirclePageIndicator;

public class AdoptGiftViewPager_ViewBinding implements Unbinder {
  private AdoptGiftViewPager target;

  @UiThread
  public AdoptGiftViewPager_ViewBinding(AdoptGiftViewPager target) {
    this(target, target);
  }

  @UiThread
  public AdoptGiftViewPager_ViewBinding(AdoptGiftViewPager target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the stated type.
    target.giftViewPager = Utils.findRequiredViewAsType(source, R.id.gift_view_pager, "field 'giftViewPager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdoptGiftViewPager target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftViewPager = null;
    target.pageIndicator = null;
  }
}
