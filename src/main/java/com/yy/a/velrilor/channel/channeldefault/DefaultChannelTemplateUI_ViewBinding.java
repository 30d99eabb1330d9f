/*
 * Connects DefaultChannelTemplateUI's view fields to views found by id in the inflated layout. A
 * required view that is absent or of the wrong type fails with an exception naming the field. The
 * extra-panel control also gets a debounced click listener that forwards to onViewClick. unbind
 * clears every field and that listener, so the fragment keeps no view references after its view is
 * destroyed; each binding can be unbound only once.
 */
package com.yy.a.velrilor.channel.channeldefault;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.findanchor.FindAnchorButton;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;

public class DefaultChannelTemplateUI_ViewBinding implements Unbinder {
  private DefaultChannelTemplateUI target;

  /**
   * Kept so that unbind can remove the click listener installed below.
   */
  private View clickedView;

  @UiThread
  public DefaultChannelTemplateUI_ViewBinding(DefaultChannelTemplateUI target, View source) {
    this.target = target;

    target.mediaView = Utils.findRequiredView(source, R.id.fragment_channel_media, "field 'mediaView'");
    target.actionView = Utils.findRequiredView(source, R.id.fragment_channel_action_view, "field 'actionView'");
    target.tabsFunction = Utils.findRequiredViewAsType(source, R.id.tabs_function, "field 'tabsFunction'", PagerSlidingTabStrip.class);
    target.vpFunction = Utils.findRequiredViewAsType(source, R.id.vp_function, "field 'vpFunction'", ViewPager.class);
    target.viewStubHook = Utils.findRequiredViewAsType(source, R.id.hook_view, "field 'viewStubHook'", ViewStub.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_extra_panel_control, "field 'extraPanelControl' and method 'onViewClick'");
    target.extraPanelControl = view;
    clickedView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.giftAnimation = Utils.findRequiredViewAsType(source, R.id.rrl_gift_animation, "field 'giftAnimation'", ViewGroup.class);
    target.findAnchorButton = Utils.findRequiredViewAsType(source, R.id.ent_channel_find_anchor, "field 'findAnchorButton'", FindAnchorButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultChannelTemplateUI target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaView = null;
    target.actionView = null;
    target.tabsFunction = null;
    target.vpFunction = null;
    target.viewStubHook = null;
    target.extraPanelControl = null;
    target.giftAnimation = null;
    target.findAnchorButton = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
