/*
 * Connects the fields and click handling of MultiPkGiftPanelView to views found by id in a source
 * view, and undoes that on unbind. Every clickable view sends its clicks to the single
 * target.onClick through DebouncingOnClickListener, which filters out rapid repeat clicks.
 * Clickable views are also kept in this class's own fields, so unbind can detach their listeners
 * after clearing the target's fields. Construction is marked for the UI thread, and unbind
 * succeeds only once.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MultiPkGiftPanelView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private MultiPkGiftPanelView target;

  /**
   * These references exist so unbind can remove listeners; the target's fields may hold typed
   * casts of the same views.
   */
  private View viewGiftViewHide;

  private View viewSwitchNormalPage;

  private View viewSwitchPackagePage;

  private View viewButtonSelectGiftAmount;

  private View viewButtonSendGift;

  private View viewButtonSelectSender;

  private View viewGotoChargeNoble;

  private View viewGotoCharge;

  @UiThread
  public MultiPkGiftPanelView_ViewBinding(final MultiPkGiftPanelView target, View source) {
    this.target = target;

    // Bound without a listener, so it has no matching listener field here.
    target.giftViewContainer = Utils.findRequiredView(source, R.id.gift_view_container, "field 'giftViewContainer'");
    View view;
    // The description string is used in the exception raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.gift_view_hide, "field 'giftViewHide' and method 'onClick'");
    target.giftViewHide = view;
    viewGiftViewHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_panel_switch_normal, "field 'switchNormalPage' and method 'onClick'");
    // castView checks that the found view is a TextView and names this field in the exception if
    // not.
    target.switchNormalPage = Utils.castView(view, R.id.gift_panel_switch_normal, "field 'switchNormalPage'", TextView.class);
    viewSwitchNormalPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_panel_switch_package, "field 'switchPackagePage' and method 'onClick'");
    target.switchPackagePage = Utils.castView(view, R.id.gift_panel_switch_package, "field 'switchPackagePage'", TextView.class);
    viewSwitchPackagePage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are looked up and cast in one step, with no listener attached.
    target.tvZbsBalance = Utils.findRequiredViewAsType(source, R.id.tv_zbs_balance, "field 'tvZbsBalance'", TextView.class);
    target.selectSenderName = Utils.findRequiredViewAsType(source, R.id.selected_sender_name, "field 'selectSenderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_select_gift_amount, "field 'buttonSelectGiftAmount' and method 'onClick'");
    target.buttonSelectGiftAmount = Utils.castView(view, R.id.button_select_gift_amount, "field 'buttonSelectGiftAmount'", TextView.class);
    viewButtonSelectGiftAmount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send_gift, "field 'buttonSendGift' and method 'onClick'");
    target.buttonSendGift = Utils.castView(view, R.id.button_send_gift, "field 'buttonSendGift'", TextView.class);
    viewButtonSendGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_select_sender, "field 'buttonSelectSender' and method 'onClick'");
    // Kept as a plain View, so any view class is accepted for this id.
    target.buttonSelectSender = view;
    viewButtonSelectSender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.giftAmountArea = Utils.findRequiredView(source, R.id.gift_amount_area, "field 'giftAmountArea'");
    target.giftPageContainer = Utils.findRequiredViewAsType(source, R.id.gift_page_container, "field 'giftPageContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.button_goto_noble_charge, "field 'gotoChargeNoble' and method 'onClick'");
    target.gotoChargeNoble = Utils.castView(view, R.id.button_goto_noble_charge, "field 'gotoChargeNoble'", TextView.class);
    viewGotoChargeNoble = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has no field on the target; it is looked up only to route its clicks to onClick.
    view = Utils.findRequiredView(source, R.id.tv_goto_charge, "method 'onClick'");
    viewGotoCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPkGiftPanelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes any later call fail at the check above.
    this.target = null;

    target.giftViewContainer = null;
    target.giftViewHide = null;
    target.switchNormalPage = null;
    target.switchPackagePage = null;
    target.tvZbsBalance = null;
    target.selectSenderName = null;
    target.buttonSelectGiftAmount = null;
    target.buttonSendGift = null;
    target.buttonSelectSender = null;
    target.giftAmountArea = null;
    target.giftPageContainer = null;
    target.gotoChargeNoble = null;

    // Each listener is removed so these views no longer call the target after unbind.
    viewGiftViewHide.setOnClickListener(null);
    viewGiftViewHide = null;
    viewSwitchNormalPage.setOnClickListener(null);
    viewSwitchNormalPage = null;
    viewSwitchPackagePage.setOnClickListener(null);
    viewSwitchPackagePage = null;
    viewButtonSelectGiftAmount.setOnClickListener(null);
    viewButtonSelectGiftAmount = null;
    viewButtonSendGift.setOnClickListener(null);
    viewButtonSendGift = null;
    viewButtonSelectSender.setOnClickListener(null);
    viewButtonSelectSender = null;
    viewGotoChargeNoble.setOnClickListener(null);
    viewGotoChargeNoble = null;
    viewGotoCharge.setOnClickListener(null);
    viewGotoCharge = null;
  }
}
