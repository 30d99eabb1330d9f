/*
 * Looks up AddContactActivity's tab strip and pager by id in the source view and assigns them to
 * its fields; unbind nulls them again. Each lookup fails at once when the id is missing or has the
 * wrong type. The error message names the field concerned.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;

public class AddContactActivity_ViewBinding implements Unbinder {
  private AddContactActivity target;

  @UiThread
  public AddContactActivity_ViewBinding(AddContactActivity target, View source) {
    this.target = target;

    target.tabsFunction = Utils.findRequiredViewAsType(source, R.id.add_friend_group_tabs_function, "field 'tabsFunction'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.add_friend_group_pager, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AddContactActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabsFunction = null;
    target.viewPager = null;
  }
}
