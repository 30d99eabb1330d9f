/*
 * Connects AdoptGiftPanel to its layout. The constructor looks up each required view by id in
 * source, casts it to the field's type, stores it in the panel, and gives each clickable view a
 * listener that forwards to the panel's handler. References to the clickable views are kept here
 * so that unbind can detach their listeners after it has set the panel's fields to null. unbind
 * works once per instance.
 */
package com.yy.a.velrilor.adopt.gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class AdoptGiftPanel_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the bindings as already
   * cleared.
   */
  private AdoptGiftPanel target;

  private View dismissView;

  private View anchorNameView;

  private View sendGiftNumView;

  private View sendGiftView;

  private View giftPageOneView;

  private View giftPageTwoView;

  @UiThread
  public AdoptGiftPanel_ViewBinding(AdoptGiftPanel target) {
    // Uses the panel itself as the root to search, as the panel's ButterKnife.bind(this, this)
    // call does.
    this(target, target);
  }

  @UiThread
  public AdoptGiftPanel_ViewBinding(final AdoptGiftPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and its message names the field
    // and method given in this description. DebouncingOnClickListener ignores repeat clicks posted
    // before the first one has finished being handled, so a double tap leads to one call.
    view = Utils.findRequiredView(source, R.id.adopt_gift_panel_dismiss, "field 'adoptGiftPanelDismiss' and method 'onDismiss'");
    target.adoptGiftPanelDismiss = view;
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismiss();
      }
    });
    target.adoptGiftViewPager = Utils.findRequiredViewAsType(source, R.id.adopt_gift_view_pager, "field 'adoptGiftViewPager'", AdoptGiftViewPager.class);
    target.adoptPackageGiftViewPager = Utils.findRequiredViewAsType(source, R.id.adopt_package_gift_view_pager, "field 'adoptPackageGiftViewPager'", AdoptGiftViewPager.class);
    // The anchor label, the count label and the send button all forward to onViewClicked with the
    // clicked view, which the panel tells apart by id.
    view = Utils.findRequiredView(source, R.id.adopt_anchor_name, "field 'adoptAnchorName' and method 'onViewClicked'");
    target.adoptAnchorName = Utils.castView(view, R.id.adopt_anchor_name, "field 'adoptAnchorName'", TextView.class);
    anchorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.adoptSelectedAnchor = Utils.findRequiredViewAsType(source, R.id.adopt_selected_anchor, "field 'adoptSelectedAnchor'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.adopt_send_gift_num, "field 'adoptSendGiftNum' and method 'onViewClicked'");
    target.adoptSendGiftNum = Utils.castView(view, R.id.adopt_send_gift_num, "field 'adoptSendGiftNum'", TextView.class);
    sendGiftNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.adopt_send_gift, "field 'adoptSendGift' and method 'onViewClicked'");
    target.adoptSendGift = Utils.castView(view, R.id.adopt_send_gift, "field 'adoptSendGift'", TextView.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.adoptGiftSendArea = Utils.findRequiredViewAsType(source, R.id.adopt_gift_send_area, "field 'adoptGiftSendArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gift_page_one, "field 'giftPageOne' and method 'onGiftPageOneCheck'");
    target.giftPageOne = Utils.castView(view, R.id.gift_page_one, "field 'giftPageOne'", TextView.class);
    giftPageOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGiftPageOneCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_page_two, "field 'giftPageTwo' and method 'onGiftPageTwoCheck'");
    target.giftPageTwo = Utils.castView(view, R.id.gift_page_two, "field 'giftPageTwo'", TextView.class);
    giftPageTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGiftPageTwoCheck();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdoptGiftPanel target = this.target;
    // Setting target to null before anything else makes a second unbind throw instead of touching
    // the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adoptGiftPanelDismiss = null;
    target.adoptGiftViewPager = null;
    target.adoptPackageGiftViewPager = null;
    target.adoptAnchorName = null;
    target.adoptSelectedAnchor = null;
    target.adoptSendGiftNum = null;
    target.adoptSendGift = null;
    target.adoptGiftSendArea = null;
    target.giftPageOne = null;
    target.giftPageTwo = null;

    // Listeners are removed through the saved views because the panel's own fields were just set
    // to null.
    dismissView.setOnClickListener(null);
    dismissView = null;
    anchorNameView.setOnClickListener(null);
    anchorNameView = null;
    sendGiftNumView.setOnClickListener(null);
    sendGiftNumView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
    giftPageOneView.setOnClickListener(null);
    giftPageOneView = null;
    giftPageTwoView.setOnClickListener(null);
    giftPageTwoView = null;
  }
}
