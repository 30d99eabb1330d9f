/*
 * Binds MessageFragment's tab strip and pager fields from the inflated view, and clears them again
 * on unbind.
 */
package com.yy.a.velrilor.im;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.tabsFunction = Utils.findRequiredViewAsType(source, R.id.msg_tabs_function, "field 'tabsFunction'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.message_pager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * A second unbind throws IllegalStateException because the first one nulls target. The fragment
   * fields are reset to null so the destroyed views are no longer held.
   */
  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabsFunction = null;
    target.viewPager = null;
  }
}
