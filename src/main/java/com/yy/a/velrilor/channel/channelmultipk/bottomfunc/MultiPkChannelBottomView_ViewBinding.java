/*
 * Connects the bottom view's fields and clicks to its layout. The constructor looks up each view
 * by id in the source view, casts it to the field's type and stores it on the target. Each of the
 * six clickable views gets a debouncing listener that forwards to target.onClick. The speak button
 * gets only a listener, while the quick-gift view and tip text get only fields. Each clickable
 * view is also kept here so unbind can later remove its listener.
 */
package com.yy.a.velrilor.channel.channelmultipk.bottomfunc;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.app.velrilor.channel.channelpk.gift.FastGiftView;

/**
 * ButterKnife.bind finds this class by the target class name followed by _ViewBinding.
 */
public class MultiPkChannelBottomView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released.
   */
  private MultiPkChannelBottomView target;

  private View viewGiftButton;

  private View viewSpeakButton;

  private View viewGameButton;

  private View viewSwitchMicButton;

  private View viewStopLiveButton;

  private View viewLiveSettingButton;

  @UiThread
  public MultiPkChannelBottomView_ViewBinding(MultiPkChannelBottomView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.multi_pk_button_gift, "field 'buttonGift' and method 'onClick'");
    // castView throws when the found view is not an ImageButton.
    target.buttonGift = Utils.castView(view, R.id.multi_pk_button_gift, "field 'buttonGift'", ImageButton.class);
    viewGiftButton = view;
    // After one click, DebouncingOnClickListener ignores clicks on every debounced view until the
    // main thread re-enables them, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fastGiftView = Utils.findRequiredViewAsType(source, R.id.fast_gift_view, "field 'fastGiftView'", FastGiftView.class);
    view = Utils.findRequiredView(source, R.id.button_multi_pk_game, "field 'buttonGame' and method 'onClick'");
    target.buttonGame = view;
    viewGameButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGuildBannerComboTips = Utils.findRequiredViewAsType(source, R.id.tv_guild_banner_combo_tips, "field 'tvGuildBannerComboTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.multi_stop_live_button, "field 'stopLiveButton' and method 'onClick'");
    target.stopLiveButton = Utils.castView(view, R.id.multi_stop_live_button, "field 'stopLiveButton'", ImageView.class);
    viewStopLiveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.multi_switch_mic_state_button, "field 'switchMicStateButton' and method 'onClick'");
    target.switchMicStateButton = Utils.castView(view, R.id.multi_switch_mic_state_button, "field 'switchMicStateButton'", ImageView.class);
    viewSwitchMicButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.multi_pk_live_setting_button, "field 'videoSetting' and method 'onClick'");
    target.videoSetting = Utils.castView(view, R.id.multi_pk_live_setting_button, "field 'videoSetting'", ImageView.class);
    viewLiveSettingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The speak button has no field in the target; it is looked up only for its click.
    view = Utils.findRequiredView(source, R.id.button_multi_pk_speak, "method 'onClick'");
    viewSpeakButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Otherwise it nulls the target's seven view fields,
   * then removes all six click listeners and drops the references.
   */
  @Override
  @CallSuper
  public void unbind() {
    MultiPkChannelBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonGift = null;
    target.fastGiftView = null;
    target.buttonGame = null;
    target.tvGuildBannerComboTips = null;
    target.stopLiveButton = null;
    target.switchMicStateButton = null;
    target.videoSetting = null;

    // Removing listeners stops these views from calling into the released target.
    viewGiftButton.setOnClickListener(null);
    viewGiftButton = null;
    viewGameButton.setOnClickListener(null);
    viewGameButton = null;
    viewStopLiveButton.setOnClickListener(null);
    viewStopLiveButton = null;
    viewSwitchMicButton.setOnClickListener(null);
    viewSwitchMicButton = null;
    viewLiveSettingButton.setOnClickListener(null);
    viewLiveSettingButton = null;
    viewSpeakButton.setOnClickListener(null);
    viewSpeakButton = null;
  }
}
