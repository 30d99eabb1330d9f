/*
 * Connects an ArPacketView's widget fields to views looked up by id under source, failing at once
 * if a view is absent or of the wrong type, and routes clicks on the cartoon view to the target's
 * onClick. unbind clears the fields and the listener, and it may run only once.
 */
package com.yy.a.velrilor.channel.channelpk.arp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class ArPacketView_ViewBinding implements Unbinder {
  private ArPacketView target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been cleared.
   */
  private View centerCartoonView;

  @UiThread
  public ArPacketView_ViewBinding(final ArPacketView target, View source) {
    this.target = target;

    target.topTips = Utils.findRequiredViewAsType(source, R.id.left_tips_view, "field 'topTips'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both uses
    // for a missing-view error.
    view = Utils.findRequiredView(source, R.id.left_cartoon_view, "field 'centerCartoon' and method 'onClick'");
    target.centerCartoon = Utils.castView(view, R.id.left_cartoon_view, "field 'centerCartoon'", ImageView.class);
    centerCartoonView = view;
    // The debouncing listener suppresses rapid repeat clicks, so quick taps do not toggle the tip
    // bubble several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.processBarCover = Utils.findRequiredView(source, R.id.left_process_bar_cover, "field 'processBarCover'");
    target.processBar = Utils.findRequiredViewAsType(source, R.id.left_process_bar_0, "field 'processBar'", ImageView.class);
    target.collectedTips = Utils.findRequiredViewAsType(source, R.id.left_collect_text, "field 'collectedTips'", TextView.class);
    target.clickTips = Utils.findRequiredViewAsType(source, R.id.left_click_tips_text, "field 'clickTips'", TextView.class);
    target.bgProcessBar = Utils.findRequiredView(source, R.id.left_process_bar_bg, "field 'bgProcessBar'");
    target.imgComplete = Utils.findRequiredViewAsType(source, R.id.img_complete, "field 'imgComplete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArPacketView target = this.target;
    // target is nulled first, so a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTips = null;
    target.centerCartoon = null;
    target.processBarCover = null;
    target.processBar = null;
    target.collectedTips = null;
    target.clickTips = null;
    target.bgProcessBar = null;
    target.imgComplete = null;

    // Detaching the listener drops its reference to the target, which would otherwise keep it
    // reachable from the view.
    centerCartoonView.setOnClickListener(null);
    centerCartoonView = null;
  }
}
