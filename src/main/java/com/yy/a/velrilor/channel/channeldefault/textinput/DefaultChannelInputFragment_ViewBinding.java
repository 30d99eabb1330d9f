/*
 * Connects DefaultChannelInputFragment's fields and click handler to its inflated layout.
 * ButterKnife.bind creates it in onCreateView, and the fragment's onDestroyView calls unbind. The
 * constructor looks up each required view, stores it in the fragment's field and, for the six
 * clickable views, installs a debouncing listener that forwards to onViewClicked. It also keeps
 * its own reference to those six views, so unbind can detach their listeners after clearing the
 * fragment's fields.
 */
package com.yy.a.velrilor.channel.channeldefault.textinput;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.input.CustomEditText;

public class DefaultChannelInputFragment_ViewBinding implements Unbinder {
  private DefaultChannelInputFragment target;

  @UiThread
  public DefaultChannelInputFragment_ViewBinding(DefaultChannelInputFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the message names the
    // field and method that needed it. Each click view goes through castView so a wrong widget
    // type fails here rather than later.
    view = Utils.findRequiredView(source, R.id.btn_emoticon, "field 'btnEmoticon' and method 'onViewClicked'");
    target.btnEmoticon = Utils.castView(view, R.id.btn_emoticon, "field 'btnEmoticon'", Button.class);
    btnEmoticonView = view;
    // The debouncing listener drops repeat clicks that arrive before the first click has finished
    // being handled, so a double tap sends once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flower, "field 'btnFlower' and method 'onViewClicked'");
    target.btnFlower = Utils.castView(view, R.id.btn_flower, "field 'btnFlower'", ImageView.class);
    btnFlowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and type-checked in one call, which throws with
    // the field name if either step fails.
    target.tvFlowerCount = Utils.findRequiredViewAsType(source, R.id.tv_flower_count, "field 'tvFlowerCount'", TextView.class);
    target.flowerContanier = Utils.findRequiredViewAsType(source, R.id.flower_contanier, "field 'flowerContanier'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onViewClicked'");
    target.btnGift = Utils.castView(view, R.id.btn_gift, "field 'btnGift'", Button.class);
    btnGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", CustomEditText.class);
    target.amountInputStub = Utils.findRequiredViewAsType(source, R.id.rl_gift_amount_input, "field 'amountInputStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.v_login_check, "field 'loginCheck' and method 'onViewClicked'");
    // loginCheck and controlEmotion are plain View fields, so they are assigned without a cast.
    target.loginCheck = view;
    loginCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_control_emotion, "field 'controlEmotion' and method 'onViewClicked'");
    target.controlEmotion = view;
    controlEmotionView = view;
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
    DefaultChannelInputFragment target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEmoticon = null;
    target.btnSend = null;
    target.btnFlower = null;
    target.tvFlowerCount = null;
    target.flowerContanier = null;
    target.btnGift = null;
    target.etInput = null;
    target.amountInputStub = null;
    target.loginCheck = null;
    target.controlEmotion = null;

    // Detaching the listeners drops their references back to the fragment, then the stored view
    // references are cleared.
    btnEmoticonView.setOnClickListener(null);
    btnEmoticonView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnFlowerView.setOnClickListener(null);
    btnFlowerView = null;
    btnGiftView.setOnClickListener(null);
    btnGiftView = null;
    loginCheckView.setOnClickListener(null);
    loginCheckView = null;
    controlEmotionView.setOnClickListener(null);
    controlEmotionView = null;
  }

  /**
   * These references exist only so unbind can remove the click listeners it installed.
   */
  private View btnEmoticonView;
  private View btnSendView;
  private View btnFlowerView;
  private View btnGiftView;
  private View loginCheckView;
  private View controlEmotionView;
}
