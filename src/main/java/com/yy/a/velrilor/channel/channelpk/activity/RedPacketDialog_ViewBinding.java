/*
 * Binds RedPacketDialog's views: the constructor finds each required view by id, checks its type,
 * stores it in the dialog's field and routes three clickable views to onClick. ButterKnife.bind in
 * createContentView creates it, and the dialog's onDestroyView calls unbind, which clears the
 * fields and listeners again. Renaming an id or field in the dialog needs the same change here.
 */
package com.yy.a.velrilor.channel.channelpk.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class RedPacketDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null target means the bindings were already
   * cleared.
   */
  private RedPacketDialog target;

  /**
   * These are kept only so unbind can remove their click listeners; img_close has no field in the
   * dialog and is held here alone.
   */
  private View imgOpenView;
  private View tvTips2View;
  private View imgCloseView;

  @UiThread
  public RedPacketDialog_ViewBinding(RedPacketDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing from the layout or the view has
    // another type, so a layout change shows up at bind time.
    target.imgHitNum = Utils.findRequiredViewAsType(source, R.id.img_tips_1, "field 'imgHitNum'", ImageView.class);
    target.imgTips0 = Utils.findRequiredViewAsType(source, R.id.img_tips_0, "field 'imgTips0'", ImageView.class);
    target.imgTips2 = Utils.findRequiredViewAsType(source, R.id.img_tips_2, "field 'imgTips2'", ImageView.class);
    target.imgTips3 = Utils.findRequiredViewAsType(source, R.id.img_tips_3, "field 'imgTips3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_open, "field 'imgOpen' and method 'onClick'");
    target.imgOpen = Utils.castView(view, R.id.img_open, "field 'imgOpen'", ImageView.class);
    imgOpenView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgGift1 = Utils.findRequiredViewAsType(source, R.id.img_gift_1, "field 'imgGift1'", ImageView.class);
    target.imgGift2 = Utils.findRequiredViewAsType(source, R.id.img_gift_2, "field 'imgGift2'", ImageView.class);
    target.imgGift3 = Utils.findRequiredViewAsType(source, R.id.img_gift_3, "field 'imgGift3'", ImageView.class);
    target.tvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips_1, "field 'tvTips1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tips_2, "field 'tvTips2' and method 'onClick'");
    target.tvTips2 = Utils.castView(view, R.id.tv_tips_2, "field 'tvTips2'", TextView.class);
    tvTips2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgLucky1 = Utils.findRequiredViewAsType(source, R.id.img_lucky_1, "field 'imgLucky1'", ImageView.class);
    target.tvLucky1 = Utils.findRequiredViewAsType(source, R.id.tv_lucky_1, "field 'tvLucky1'", TextView.class);
    target.imgLucky2 = Utils.findRequiredViewAsType(source, R.id.img_lucky_2, "field 'imgLucky2'", ImageView.class);
    target.tvLucky2 = Utils.findRequiredViewAsType(source, R.id.tv_lucky_2, "field 'tvLucky2'", TextView.class);
    target.imgLucky3 = Utils.findRequiredViewAsType(source, R.id.img_lucky_3, "field 'imgLucky3'", ImageView.class);
    target.tvLucky3 = Utils.findRequiredViewAsType(source, R.id.tv_lucky_3, "field 'tvLucky3'", TextView.class);
    target.imgLeftDecorate = Utils.findRequiredViewAsType(source, R.id.img_left_decorate, "field 'imgLeftDecorate'", ImageView.class);
    target.imgRightDecorate = Utils.findRequiredViewAsType(source, R.id.img_right_decorate, "field 'imgRightDecorate'", ImageView.class);
    // img_close is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketDialog target = this.target;
    // A second unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHitNum = null;
    target.imgTips0 = null;
    target.imgTips2 = null;
    target.imgTips3 = null;
    target.imgOpen = null;
    target.imgGift1 = null;
    target.imgGift2 = null;
    target.imgGift3 = null;
    target.tvTips1 = null;
    target.tvTips2 = null;
    target.imgLucky1 = null;
    target.tvLucky1 = null;
    target.imgLucky2 = null;
    target.tvLucky2 = null;
    target.imgLucky3 = null;
    target.tvLucky3 = null;
    target.imgLeftDecorate = null;
    target.imgRightDecorate = null;

    // Removing the listeners stops the views from keeping the dialog reachable through
    // target.onClick after unbinding.
    imgOpenView.setOnClickListener(null);
    imgOpenView = null;
    tvTips2View.setOnClickListener(null);
    tvTips2View = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
