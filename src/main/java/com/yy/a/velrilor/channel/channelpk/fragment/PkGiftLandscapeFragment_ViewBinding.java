/*
 * Binds the views of PkGiftLandscapeFragment's layout into the fragment's fields and wires its
 * clickable views. The constructor finds each required view under source by id, casts it to the
 * field's type and assigns it to target. Seven clickable views each get a
 * DebouncingOnClickListener that forwards to target.onViewClicked, and each of these views is kept
 * in a private field. unbind must run once, after construction: it nulls every target field,
 * detaches those seven listeners and drops its own references, and a second call throws.
 */
package com.yy.a.velrilor.channel.channelpk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.app.velrilor.channel.channelpk.gift.PKGiftViewContainerLandscape;
import com.yy.a.velrilor.widget.input.CustomEditText;

public class PkGiftLandscapeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private PkGiftLandscapeFragment target;

  /**
   * Each click-view field keeps the view whose listener the constructor set, so unbind can remove
   * that listener even after the target's fields are nulled.
   */
  private View tvGiftClickView;

  private View changeCountClickView;

  private View changeSenderClickView;

  private View sendButtonClickView;

  private View changeAmountClickView;

  private View rlPackageClickView;

  private View giftPanelControlClickView;

  /**
   * Must run on the UI thread. findRequiredView throws IllegalStateException when an id is missing
   * under source, and the description string names the field or method in that error.
   */
  @UiThread
  public PkGiftLandscapeFragment_ViewBinding(final PkGiftLandscapeFragment target, View source) {
    this.target = target;

    View view;
    target.giftPackage = Utils.findRequiredViewAsType(source, R.id.ll_gift_panel_area, "field 'giftPackage'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once and then cast with
    // castView, so the same instance is stored and wired.
    view = Utils.findRequiredView(source, R.id.tv_gift, "field 'tvGift' and method 'onViewClicked'");
    target.tvGift = Utils.castView(view, R.id.tv_gift, "field 'tvGift'", TextView.class);
    tvGiftClickView = view;
    // Every listener forwards to the one onViewClicked, which has to tell views apart by the View
    // it is passed; the debouncing listener ignores clicks that arrive before the main thread
    // re-enables it after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tvPacket'", TextView.class);
    target.pkGiftCountMark = Utils.findRequiredViewAsType(source, R.id.pk_gift_count_mark, "field 'pkGiftCountMark'", ImageView.class);
    target.currentCount = Utils.findRequiredViewAsType(source, R.id.pk_gift_count, "field 'currentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pk_change_send_gift_count, "field 'changeCount' and method 'onViewClicked'");
    target.changeCount = Utils.castView(view, R.id.pk_change_send_gift_count, "field 'changeCount'", RelativeLayout.class);
    changeCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pkGiftSenderMark = Utils.findRequiredViewAsType(source, R.id.pk_gift_sender_mark, "field 'pkGiftSenderMark'", ImageView.class);
    target.currentSenderName = Utils.findRequiredViewAsType(source, R.id.pk_gift_sender_name, "field 'currentSenderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pk_gift_chose_sender, "field 'changeSender' and method 'onViewClicked'");
    // changeSender and sendButton are stored as plain View, so no cast is done for them.
    target.changeSender = view;
    changeSenderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_gift_package_send, "field 'sendButton' and method 'onViewClicked'");
    target.sendButton = view;
    sendButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sendeButtonBg = Utils.findRequiredViewAsType(source, R.id.pk_sender_button_bg, "field 'sendeButtonBg'", RelativeLayout.class);
    target.editGiftAmount = Utils.findRequiredViewAsType(source, R.id.pk_gift_amount_input, "field 'editGiftAmount'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.button_change_gift_amount, "field 'buttonChangeGiftAmount' and method 'onViewClicked'");
    target.buttonChangeGiftAmount = Utils.castView(view, R.id.button_change_gift_amount, "field 'buttonChangeGiftAmount'", ImageView.class);
    changeAmountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.giftAmountInput = Utils.findRequiredViewAsType(source, R.id.fragment_pk_gift_input, "field 'giftAmountInput'", RelativeLayout.class);
    target.containerGift = Utils.findRequiredViewAsType(source, R.id.container_gift, "field 'containerGift'", PKGiftViewContainerLandscape.class);
    target.containerPackage = Utils.findRequiredViewAsType(source, R.id.container_package, "field 'containerPackage'", PKGiftViewContainerLandscape.class);
    view = Utils.findRequiredView(source, R.id.rl_package, "field 'rlPackage' and method 'onViewClicked'");
    target.rlPackage = Utils.castView(view, R.id.rl_package, "field 'rlPackage'", RelativeLayout.class);
    rlPackageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pkPackageRedPoint = Utils.findRequiredViewAsType(source, R.id.pk_package_red_point, "field 'pkPackageRedPoint'", ImageView.class);
    target.rlEmptyPackage = Utils.findRequiredViewAsType(source, R.id.rl_empty_package, "field 'rlEmptyPackage'", RelativeLayout.class);
    // gift_panel_control is bound only for clicks; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.gift_panel_control, "method 'onViewClicked'");
    giftPanelControlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkGiftLandscapeFragment target = this.target;
    // Fails on a second unbind instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later unbind hits the check above.
    this.target = null;

    target.giftPackage = null;
    target.tvGift = null;
    target.tvPacket = null;
    target.pkGiftCountMark = null;
    target.currentCount = null;
    target.changeCount = null;
    target.pkGiftSenderMark = null;
    target.currentSenderName = null;
    target.changeSender = null;
    target.sendButton = null;
    target.sendeButtonBg = null;
    target.editGiftAmount = null;
    target.buttonChangeGiftAmount = null;
    target.giftAmountInput = null;
    target.containerGift = null;
    target.containerPackage = null;
    target.rlPackage = null;
    target.pkPackageRedPoint = null;
    target.rlEmptyPackage = null;

    // Removing the listeners stops the views from holding the debouncing listeners, which capture
    // target.
    tvGiftClickView.setOnClickListener(null);
    tvGiftClickView = null;
    changeCountClickView.setOnClickListener(null);
    changeCountClickView = null;
    changeSenderClickView.setOnClickListener(null);
    changeSenderClickView = null;
    sendButtonClickView.setOnClickListener(null);
    sendButtonClickView = null;
    changeAmountClickView.setOnClickListener(null);
    changeAmountClickView = null;
    rlPackageClickView.setOnClickListener(null);
    rlPackageClickView = null;
    giftPanelControlClickView.setOnClickListener(null);
    giftPanelControlClickView = null;
  }
}
